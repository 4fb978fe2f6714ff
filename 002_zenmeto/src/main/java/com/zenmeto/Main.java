package com.zenmeto;

import com.zenmeto.componentes.MenuAyudaActosJuridicos;
import com.zenmeto.componentes.MenuAyudaCuestionesGenerales;
import com.zenmeto.componentes.MenuAyudaCuestionesTecnicas;
import com.zenmeto.componentes.MenuAyudaCumplimentacionPrograma;
import com.zenmeto.componentes.MenuAyudaNormativaBasica;
import com.zenmeto.componentes.MenuAyudaOperacionesSocietarias;
import com.zenmeto.componentes.MenuAyudaResultados;
import com.zenmeto.componentes.MenuAyudaTransmisionesOnerosas;
import com.zenmeto.componentes.Separador;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.formularios.PanelDatosDocumento;
import com.zenmeto.formularios.PanelDatosPersonales;
import com.zenmeto.formularios.PanelDatosPresentador;
import com.zenmeto.formularios.PanelExtra;
import com.zenmeto.formularios.PanelLiquidacion;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.DeclaracionToImpuesto;
import com.zenmeto.utiles.ImpuestoToDeclaracion;
import com.zenmeto.utiles.Variacion;

import java.awt.Color;

public class Main {

    public Main() {
        Constants.APPLICATIONMAXHEIGHT = 741; // Altura máxima de la aplicación
                                              // en (px).

        Constants.BACKGROUNDCOLOR = new Color(139, 169, 221); // The main
                                                              // background
                                                              // color of the
                                                              // application
        Constants.BACKGROUNDDATACOLOR = new Color(166, 202, 240); // The
                                                                  // background
                                                                  // color of
                                                                  // the data
                                                                  // fields and
                                                                  // tables of
                                                                  // the
                                                                  // application

        Constants.ficheroModeloPdf = "modelo600_2014.conf"; // Nombre del fichero
                                                      // de
                                                      // configuración de la
                                                      // plantilla pdf
        Constants.sufijoPlantillaPdf = "M600_2014.conf"; // Sufijo del fichero
                                                   // de configuración de la
                                                   // plantilla pdf.
        Constants.anchuraPantallaPresentacion = 530; // Anchura de la ventana de
                                               // presentación de la
                                               // aplicación.
        Constants.alturaPantallaPresentacion = 400; // Altura de la ventana de
                                              // presentación de la aplicación.

        Constants.ficherosTablas = new String[] { "tablarecargo.conf", // Tabla de Base Imponible del Recargo desde y hasta, en funcion de la Base
                                                                    // liquidable 
                                                  "tablarecargoreducido.conf", // Tabla de Base Imponible del Recargo reducido  en los casos
                                                                               // de Donaciones desde y hasta, en función de la Base liquidable.
                "tablas600.conf" // Tabla de los distintos tipos de Transmisión y Actos Jurídicos Documentos y su relación con el Modelo que les toca
        };

        // Entradas del menú de ayuda
        Variacion[] variacions = { new Variacion(MenuAyudaCuestionesGenerales.class, "BARRAMENU_MENUHELP", "0"),
                new Variacion(MenuAyudaTransmisionesOnerosas.class, "BARRAMENU_MENUHELP", "1"),
                new Variacion(MenuAyudaOperacionesSocietarias.class, "BARRAMENU_MENUHELP", "2"),
                new Variacion(MenuAyudaActosJuridicos.class, "BARRAMENU_MENUHELP", "3"),
                new Variacion(MenuAyudaCumplimentacionPrograma.class, "BARRAMENU_MENUHELP", "4"),
                new Variacion(MenuAyudaResultados.class, "BARRAMENU_MENUHELP", "5"),
                new Variacion(MenuAyudaNormativaBasica.class, "BARRAMENU_MENUHELP", "6"),
                new Variacion(MenuAyudaCuestionesTecnicas.class, "BARRAMENU_MENUHELP", "7"),
                new Variacion(Separador.class, "BARRAMENU_MENUHELP", "8") };

        MainDeclaracion.lanzaImpuesto(new Class[] { PanelDatosDocumento.class, PanelDatosPersonales.class, PanelDatosPresentador.class, PanelLiquidacion.class }, ImpuestoTransmision.class, new DeclaracionToImpuesto(), new ImpuestoToDeclaracion(), PanelExtra.class, variacions);
    }

    public static void main(String[] args) {
        new Main();
    }
}
