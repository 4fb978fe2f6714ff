/*
 * Imports declaration files chosen by the user into the declarations folder, reporting progress
 * through ProcesoVigilable. Each file is parsed as plain XML or, failing that, as zlib-compressed
 * XML, then turned into a Declaracion and an ImpuestoVehiculo. It gets a new receipt number and a
 * free .dec name, and is saved compressed. The NIFs of the declarant and of other persons are
 * recorded in the model's NifTracker under the new path. Failures are reported per file and do not
 * stop the loop; a success message appears only when every file was imported.
 */
package com.zenmeto.formularios;

import com.zenmeto.Controlador;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.declaraciones.Bloque;
import com.zenmeto.declaraciones.Dato;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.entidades.ImpuestoVehiculo;
import com.zenmeto.util.NifTracker;
import com.zenmeto.xml.LectorXML;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.ObjectToXML;
import com.zenmeto.xmlparser.conversor.XMLToObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ImportadorDeclaraciones extends ProcesoVigilable {
   private Vista vista = null;
   /**
    * Hidden so an importer is always built with the Vista that supplies dialogs, translations and
    * the model.
    */
   private ImportadorDeclaraciones(){   }

   public ImportadorDeclaraciones( Vista vista ){
      this.vista = vista;
   }

   public void importa(){
      File archivo;

      JFileChooser jfc = new JFileChooser();

      String ruta = Controlador.getDirImportarDeclaracion();
      File fRuta = ( ruta == null ? null : new File( ruta + System.getProperty( "file.separator" ) ) );

      jfc.setCurrentDirectory( fRuta );
      jfc.setMultiSelectionEnabled( true );
      jfc.setFileSelectionMode( JFileChooser.FILES_ONLY );

      int code = jfc.showOpenDialog( vista );

      if ( code == JFileChooser.APPROVE_OPTION )
      {
         boolean parseadoOk;
         Parser parser;
         DocumentoXML docXML;
         String fileName;

         File[] files = jfc.getSelectedFiles();
         // The chosen folder is stored as the next starting folder when none was stored or it
         // differs, ignoring case.
         if (ruta==null ||jfc.getCurrentDirectory().getPath().compareToIgnoreCase(ruta)!=0)Controlador.setDirImportarDeclaracion( jfc.getCurrentDirectory().getPath() );

         this.setNombreProceso( "IMPORTAR" );
         this.setTotalProceso( files.length );

         int ficherosImportados=0;
         for ( int i = 0; i < files.length; i++ )
         {
			String decName="";
			int counter=0;
            archivo = files[i];
            // getName has no directory part, so lastIndexOf gives -1 and the whole name is kept.
            fileName = archivo.getName().substring( archivo.getName().lastIndexOf( System.getProperty( "file.separator" ) ) + 1 );
            this.setNombreProceso( "IMPORTAR " + fileName );
            //Leo el archivo
            try
            {
               parser = new Parser();
               FileInputStream fis = new FileInputStream( archivo );
               parseadoOk = true;
               try
               {
                  parser.parse( fis );
               } catch ( Exception e )
               {
                  parseadoOk = false;
               }
               fis.close();

               //No se ha podido parsear el archivo, probamos si es comprimido
               if ( !parseadoOk )
               {
                  //Se descomprime el xml si hace falta
                  InflaterInputStream iis = new InflaterInputStream( new FileInputStream( archivo ) );

                  // The retry reads a fresh stream through InflaterInputStream, so deflated files
                  // such as those this class writes also import; if this parse fails too, the file
                  // is reported as invalid.
                  try
                  {
                     parser.parse( iis );
                     parseadoOk = true;
                  } catch ( Exception e )
                  {
                  }
                  iis.close();
               }

               if ( parseadoOk )
               {
                  Declaracion declaracion=null,decs=null;
                  boolean esDeclaracion=false;

				  //Obtenemos los datos de la declaración como un objeto de impuesto
				  ImpuestoVehiculo impuesto=null;

				  // A file that parses as XML but cannot be converted to a declaration or tax
				  // object shows an error and is skipped without counting as imported.
				  try{
				 		declaracion = ( Declaracion ) XMLToObject.convierte( parser.getDocumentoXML(), "com.zenmeto.declaraciones" );
						impuesto=LectorXML.getImpuestoFromDeclaracion(declaracion,this.vista.getModel(),false,null);
						esDeclaracion = true;
				  }
				  catch (Exception e) {
						JOptionPane.showMessageDialog( vista, traduce( "IMPORTACIONINVALIDA" ) + fileName, traduce( "TITULOAPP" ), JOptionPane.ERROR_MESSAGE );
				  }

               		if ( esDeclaracion )
                  	{
					 	if (fileName.indexOf(".")!=-1) decName += quitarCaracteresInvalidos(fileName.substring(0,fileName.lastIndexOf(".")));
					 	else decName += quitarCaracteresInvalidos(fileName);
					 	decName += ".dec";

						String orgName=new String(decName);

						// Free-name search: if "abc.dec" exists it tries "abc_IMPORTADO.dec", then
						// "abc_IMPORTADO_IMPORTADO.dec", adding one translated suffix per round.
						while (new File(Controlador.dirDecs+decName).exists()) {
							decName=orgName.substring(0,orgName.lastIndexOf(".dec"));
							decName +="_"+traduce("IMPORTADO");
							for (int j=0;j<counter;j++) decName +="_"+traduce("IMPORTADO");
							decName +=".dec";
							counter++;
						}

						//Generamos un nuevo número de justificante
						impuesto.setNumeroJustificante(vista.getModel().createNumJustificante(false,impuesto));

						//Obtenemos la declaración con el nuevo justificante
						decs=(LectorXML.getDeclaracionFromImpuesto(impuesto));

						docXML = ObjectToXML.convierte( decs, false );

						TrataDatosVersion( decs, impuesto );

                        DeflaterOutputStream dos = new DeflaterOutputStream( new FileOutputStream( Controlador.dirDecs + decName ) );
                        try
                        {
                           // finish writes the remaining deflated data before the stream is
                           // closed.
                           dos.write( docXML.print().getBytes() );
                           dos.finish();
                        } finally
                        {
                           dos.close();
                        }

						// Entries for this path are cleared first, so a reused name holds only
						// this file's NIFs; only NIFs exactly 9 characters long are stored.
						NifTracker nifTracker = this.vista.m.nifTracker;

						//BORRAMOS SI EXISTE EL NIF EN EL TRACKER PARA ESTE DEC
						nifTracker.removeNifDec(this.vista.m.getGlobalPathToDecs() + decName);

						//AÑADIMOS NIF AL TRACKER
						String nifToStore = declaracion.getDatosdeclarante().getDnicif();

						if (nifToStore != null
							&& nifToStore.length() == 9)
							nifTracker.storeNifDec(nifToStore, this.vista.m.getGlobalPathToDecs() + decName);

						for ( int j=0; j < declaracion.getOtrapersonaCount(); ++j )
						{
							Otrapersona otraPersona = declaracion.getOtrapersona(j);
							if (otraPersona != null)
							{
								nifToStore = otraPersona.getNif();
								if (nifToStore != null
									&& nifToStore.length() == 9)
									nifTracker.storeNifDec(nifToStore, this.vista.m.getGlobalPathToDecs() + decName);

							}
						}

						ficherosImportados++;
                     }
               }else
               {
                  JOptionPane.showMessageDialog( vista, traduce( "IMPORTACIONINVALIDA" ) + fileName, traduce( "TITULOAPP" ), JOptionPane.ERROR_MESSAGE );
               }
            } catch ( Exception e )
            {
                  JOptionPane.showMessageDialog( vista, traduce( "IMPORTARERROR" ) + fileName, traduce( "TITULOAPP" ), JOptionPane.ERROR_MESSAGE );
                  e.printStackTrace();
            }

            this.progresa();
         }

         // Counts only files fully saved, so a single failure suppresses the final success
         // message.
         if ( ficherosImportados == files.length ) JOptionPane.showMessageDialog( vista, traduce( "IMPORTACIONCORRECTA" ), traduce( "TITULOAPP" ), JOptionPane.INFORMATION_MESSAGE );
      }
   }

	/**
	 * Removes each "(", ")" and "+" one character per pass until none remain, e.g. "dec(1)+b"
	 * becomes "dec1b".
	 */
	private String quitarCaracteresInvalidos (String nombreDec) {
		int pos=-1;
		while ((pos=nombreDec.indexOf("("))!=-1 || (pos=nombreDec.indexOf(")"))!=-1 || (pos=nombreDec.indexOf("+"))!=-1)
	    	nombreDec=nombreDec.substring(0,pos)+nombreDec.substring(pos+1);
		return nombreDec;
	}

  	private String traduce(String s){
      return vista.traduce(s);
   	}

	/**
	 * Copies the ANYO value of the first DATOSVERSION block, when both exist, into the model year,
	 * and always sets the declaration date from the declaration's year.
	 */
	private void TrataDatosVersion(Declaracion dec, ImpuestoVehiculo impuesto){
	  	Bloque [] bloques = dec.getBloques("DATOSVERSION");
	    if(bloques.length>0){
			Dato [] datos = bloques[0].getDatos("ANYO");
			if(datos.length>0)
	        impuesto.setYearModel(datos[0].getValor());
	    }
		impuesto.setDateDeclaration(dec.getAnyo());
	}
}
