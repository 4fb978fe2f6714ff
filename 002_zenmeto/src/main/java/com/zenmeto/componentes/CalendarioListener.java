/*
 * Callback that receives each calendar close or date-selection event.
 */
package com.zenmeto.componentes;

public interface CalendarioListener {
  public void selectionPerformed(CalendarioEvent ae);
}
