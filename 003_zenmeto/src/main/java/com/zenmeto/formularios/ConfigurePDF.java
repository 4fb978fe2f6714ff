/*
 * Lets the user configure which PDF reader the application uses, with all the work done in the
 * constructor. It first asks whether to replace any reader already configured, then either opens a
 * file chooser or scans every file system root for a file whose lowercased "parent/name" appears
 * in the configuration manager's list of known readers. During the scan a progress panel is laid
 * over the frame's content pane and removed afterwards. A path that is picked or confirmed is
 * stored in the configuration, and callers read the outcome through isSuccess once construction
 * returns.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.PanelProgreso;

import java.awt.Color;
import java.io.File;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ConfigurePDF {

	private ModelFrame mf = null;

	private PanelProgreso panelProgreso = new PanelProgreso();

	private Icon animRuedas1 = null;

	private Icon animRuedas2 = null;

	private Vector pdfReaders = new Vector();

	/**
	 * Canonical paths of the directories already scanned, so each one is entered only once.
	 */
	private HashSet visitados = new HashSet();

	/**
	 * Stays false when the user declines, cancels, no reader is found or an exception occurs.
	 */
	private boolean success = false;


	public ConfigurePDF( ModelFrame pmf ) {
		mf = pmf;

		try {
			String lectorPDF = mf.getModelHandler().getResourceManager().getConfigurationManager().getLectorPDF();

			// Ask before replacing an already configured reader
			if( lectorPDF != null && !mf.muestraMensajeConfirmacion( new StringBuffer( String.valueOf( mf.getModelHandler().traduce( "CONFIGUREPDFAVISO1" ) ) ).append( "\n" ).append( lectorPDF ).append( "\n" ).append( mf.getModelHandler().traduce( "CONFIGUREPDFAVISO2" ) ).toString() ) )
				return;

			// Yes means pick the file by hand and No means auto-detect; Cancel or closing the
			// dialog matches neither branch, so nothing changes.
			int opcion = JOptionPane.showConfirmDialog( mf, mf.getModelHandler().traduce( "CONFIGUREPDFOPCIONES" ), mf.getModelHandler().traduce( "TITULOAPP" ), JOptionPane.YES_NO_CANCEL_OPTION );

			// Select
			if( opcion == JOptionPane.YES_OPTION ) {
				JFileChooser jfc = new JFileChooser();
				jfc.setDialogTitle( traduce( "MENUSELECCIONARLECTORPDF" ) );
				int returnVal = jfc.showOpenDialog( mf );
				if( returnVal == JFileChooser.APPROVE_OPTION )
					setLector( jfc.getSelectedFile().getPath() );
			}

			// Auto detect
			else if( opcion == JOptionPane.NO_OPTION ) {
				panelProgreso.setBorder( BorderFactory.createLineBorder( Color.black ) );
				panelProgreso.setTitulo( traduce( "CONFIGUREPDFAUTODETECT" ) );
				panelProgreso.setAnimTitulo( mf.getModelHandler().getResourceManager().getImgManager().getAnimRueda() );
				panelProgreso.setTipo( 0 );
				panelProgreso.setBackground( new Color( 201, 208, 200 ) );
				panelProgreso.setBounds( mf.getWidth() / 2 - 150, mf.getHeight() / 2 - 30, 300, 60 );
				// Index 0 places the panel in front of the content pane's other components.
				mf.getContentPane().add( panelProgreso, 0 );
				pdfReaders = mf.getModelHandler().getResourceManager().getConfigurationManager().getPdfReaders();
				panelProgreso.setVisible( true );
				// Roots are passed with an empty parent, so a file sitting directly in a root is
				// compared as "/name".
				String lector = autoDetect( File.listRoots(), "" );
				panelProgreso.setVisible( false );
				mf.getContentPane().remove( panelProgreso );
				if( lector != null ) {
					if( mf.muestraMensajeConfirmacion( new StringBuffer( String.valueOf( traduce( "AUTODETECTPDFREADER" ) ) ).append( lector ).toString() ) )
						setLector( lector );
				}
				else
					mf.muestraMensaje( traduce( "AUTODETECTPDFFAILED" ) );
			}
		}
		catch( Exception e ) {
			mf.muestraMensajeError( traduce( "CONFIGUREPDFFAIL" ) );
			e.printStackTrace();
		}
	}

	private String traduce( String nombre ) {
		return mf.getModelHandler().traduce( nombre );
	}


	private void setLector( String lector ) {
		mf.getModelHandler().getResourceManager().getConfigurationManager().setLectorPDF( lector );
		mf.muestraMensaje( traduce( "CONFIGUREPDFOK" ) );
		success = true;
	}


	// Searches the file tree for a file whose "parent/name" matches a known PDF reader
	private String autoDetect( File[] files, String parent ) {
		String lector = null;
		// Called once per directory visited, including each root list.
		panelProgreso.actualiza();
		if( files != null ) {
			for( int fileIndex = 0; fileIndex < files.length; fileIndex++ ) {
				File file = files[fileIndex];
				String fileName = file.getName().toLowerCase();
				try {
					if( file.exists() ) {
						if( file.isDirectory() ) {
							// Only the directory's own lowercased name is passed down, so a match
							// checks just the last directory level: "Foo/Bar.EXE" is compared as
							// "foo/bar.exe". A null from listFiles is skipped by the check above.
							if( visitados.add( file.getCanonicalPath() ) )
								lector = autoDetect( file.listFiles(), fileName );
							if( lector != null )
								return lector;
						}
						else {
							// The first match in depth-first listing order wins and stops the
							// whole search.
							if( pdfReaders.contains( new StringBuffer( String.valueOf( parent ) ).append( "/" ).append( fileName ).toString() ) )
								return file.getPath();
						}
					}
				}
				catch( Exception e ) {
					// A failure on one entry is only logged, and the scan goes on with the next
					// sibling.
					System.err.println( new StringBuffer( "Error reading " ).append( file ).toString() );
				}
			}
		}
		return lector;
	}

	public boolean isSuccess() {
		return success;
	}
}
