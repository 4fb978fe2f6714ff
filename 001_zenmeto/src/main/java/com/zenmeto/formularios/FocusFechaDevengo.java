package com.zenmeto.formularios;

import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;

class FocusFechaDevengo extends FocusAdapter
{
	final PanelDatosDocumento documento;

	FocusFechaDevengo(PanelDatosDocumento documento)
	{
		this.documento = documento;
	}

	@Override
	public void focusLost(FocusEvent fe)
	{
		if (!fe.isTemporary()) {

			documento.checkFechaDevengo();
			if(!Liquidacion.isFechaFinalEntreLosLimites(documento.mf.getModelHandler().getImpuesto().getLiquidacion().getLiqFechaFinal(), documento.opFechaDevengo.getText()))
			{
				final String fechacambioPlazos=ResourceManager.getInstance().getConfigurationManager().getValorConfigurable("FECHACAMBIOPLAZOSDEVENGO");
				final GregorianCalendar gc=UtilGeneral.getFecha(documento.mf.getModelHandler().getImpuesto().getLiquidacion().getFechaDevengo());
				final GregorianCalendar gcCambioPlazos=UtilGeneral.getFecha(fechacambioPlazos);

				if(gc.before(gcCambioPlazos)){
					// Si la fecha de devengo es anterior a la fecha de cambio de plazos --> 06V003 
					documento.mf.muestraMensajeAviso(documento.traduce("06V003"));
				}
				else{
					// Si la fecha de devengo es posterior o igual a la fecha de cambio de plazos --> 06V007
					documento.mf.muestraMensajeAviso(documento.traduce("06V007"));
				}
			}
		}
	}
}
