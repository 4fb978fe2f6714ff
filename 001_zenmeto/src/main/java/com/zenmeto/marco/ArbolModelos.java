/*
 * Shows the installed models from an XML document as a Swing tree. The root has a translated
 * title, each model node becomes a child, and each year node under it becomes a grandchild. A
 * mouse press on a grandchild row is turned back into an InfoInstalacion read from the same XML.
 * That object goes to the parent Marco, either to show a popup menu or to launch the application.
 * Each call to generaArbol rebuilds the tree from scratch from the document it is given.
 */
package com.zenmeto.marco;

import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ArbolModelos extends JPanel
{
  private Marco marco = null;
  private DocumentoXML docXML = null;

  /**
   * Replaced by a new tree on every rebuild.
   */
  JTree jTModelos = null;

  public ArbolModelos(Marco padre, DocumentoXML docXML)
  {
    this.marco = padre;
    this.docXML = docXML;

    try
    {
      jbInit();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }

    // Built after jbInit so the null layout is already in place when the tree is added with
    // absolute bounds.
    generaArbol();
  }

  public void generaArbol()
  {
    generaArbol( docXML );
  }

  public void generaArbol( final DocumentoXML docXML )
  {
    this.docXML = docXML;

    // Removes the previous tree so rebuilds don't stack trees on top of each other; on the first
    // call it is still null.
    if( jTModelos != null )
    {
      remove( jTModelos );
    }

    DefaultMutableTreeNode root = new DefaultMutableTreeNode( Main.traduce( "MODELOSINSTALADOS" ));

    Nodo raizXML = docXML.getNodoRaiz();

    for( int i = 0; i < raizXML.getNodosCount(); i++ )
    {
      Nodo modeloXML = raizXML.getNodo( i );
      // Labels join attributes: a model with NOMBRE "A" and DESCRIPCION "B" shows "A (B)", and a
      // year with VALOR "Y", VERSION "1" and DESCRIPCION "D" shows "Y (v1) D".
      DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode( modeloXML.getAtributo( "NOMBRE" ) + " ("
                                                                    + modeloXML.getAtributo( "DESCRIPCION" ) + ")" );
      root.add( treeNode );

      for( int j = 0; j < modeloXML.getNodosCount(); j++ )
      {
        Nodo anyoXML = modeloXML.getNodo( j );
        treeNode.add( new DefaultMutableTreeNode( anyoXML.getAtributo( "VALOR" ) + " (v" + anyoXML.getAtributo( "VERSION" )
                                                  + ") " + anyoXML.getAtributo( "DESCRIPCION" )));
      }
    }

    jTModelos = new JTree(root);
    jTModelos.setAutoscrolls(true);
    jTModelos.setBorder(BorderFactory.createLoweredBevelBorder());
    // With the null layout the tree is sized from the panel's size at the moment of this call,
    // inset 5 pixels on each side.
    jTModelos.setBounds(5, 5, getWidth() - 10, getHeight() - 10);

    MouseListener ml = new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        int selRow = jTModelos.getRowForLocation(e.getX(), e.getY());

        TreePath selPath = jTModelos.getPathForLocation(e.getX(), e.getY());

        // A press outside any row gives -1 and is ignored.
        if(selRow != -1)
        {
          // On Windows, a single press whose modifier mask is not exactly the plain left button
          // (for example a right click) goes to the popup, and a plain left double click launches.
          // On other systems every press on a row goes to the popup handler.
          if( System.getProperty("os.name").toLowerCase().indexOf( "windows" ) != -1 )
          {
            if( ( e.getModifiers() != MouseEvent.BUTTON1_MASK ) && ( e.getClickCount() == 1 ))
              mySingleClick( selRow, selPath, e.getX(), e.getY() );
            else if( ( e.getModifiers() == MouseEvent.BUTTON1_MASK ) && ( e.getClickCount() == 2 ))
              myDoubleClick( selRow, selPath );
          }
          else
          {
            mySingleClick( selRow, selPath, e.getX(), e.getY() );
          }
        }
      }
    };

    jTModelos.addMouseListener( ml );

    add( jTModelos, null );
    jTModelos.repaint();
  }

  private void jbInit() throws Exception
  {
    // Null layout: children are placed only through setBounds.
    this.setLayout(null);
    this.setOpaque( false );
  }

  // Evento mono click
  public void mySingleClick( final int selRow, final TreePath selPath, final int x, final int y)
  {
    // Nos interesa hacer la selección solamente si estamos en un nodo Anyo/version de modelo
    if( selPath.getPathCount() < 3 )
      return;

    // Marks the clicked row as selected before the popup is shown.
    jTModelos.setSelectionPath(selPath);

    InfoInstalacion info = getInfoModelo( selPath );

    marco.muestraPopupMenu( info, x, y );
  }

  // Evento doble click
  public void myDoubleClick( final int selRow, final TreePath selPath)
  {
    // Nos interesa hacer la seleccion solamente si estamos en un nodo Anyo/version de modelo
    if( selPath.getPathCount() < 3 )
      return;

    InfoInstalacion info = getInfoModelo( selPath );

    marco.lanzarAplicacion( info );
  }

  /**
   * Maps the tree path back to the XML by position. The model node's index among the root's
   * children selects the model Nodo, and the year node's index among the model's children selects
   * the year Nodo. For example, root, second model, first year reads getNodo(1) and then
   * getNodo(0). This works because the tree was built in document order, and the path needs at
   * least three components, which both callers check.
   */
  private InfoInstalacion getInfoModelo( final TreePath selPath )
  {
    InfoInstalacion info = new InfoInstalacion();
    DefaultMutableTreeNode raiz = ( DefaultMutableTreeNode )selPath.getPathComponent( 0 );
    DefaultMutableTreeNode hijoRaiz = ( DefaultMutableTreeNode )selPath.getPathComponent( 1 );
    DefaultMutableTreeNode nietoRaiz = ( DefaultMutableTreeNode )selPath.getPathComponent( 2 );

    Nodo nodoModelo = docXML.getNodoRaiz().getNodo( raiz.getIndex( hijoRaiz ));
    String modelo = nodoModelo.getAtributo( "NOMBRE" );
    String modeloDescripcion = nodoModelo.getAtributo( "DESCRIPCION" );

    Nodo nodoAnyo = nodoModelo.getNodo( hijoRaiz.getIndex( nietoRaiz ));
    String anyo = nodoAnyo.getAtributo( "VALOR" );
    String anyoDescripcion = nodoAnyo.getAtributo( "DESCRIPCION" );
    String version = nodoAnyo.getAtributo( "VERSION" );
    String nombreJar = nodoAnyo.getAtributo( "JAR" );

    info.setModelo( modelo );
    info.setModeloDescripcion( modeloDescripcion );
    info.setAnyo( anyo );
    info.setAnyoDescripcion( anyoDescripcion );
    info.setVersion( version );
    info.setNombreJar( nombreJar );

    return info;
  }
}
