/*
 * Wraps a calendar notification in an AWT Event, and keeps its own copies of the source, id and
 * text argument for the getters.
 */
package com.zenmeto.componentes;

import java.awt.Event;

public class CalendarioEvent extends Event {
  /**
   * Id values for the event; a close event carries a null argument.
   */
  public static final int CLOSE_CALENDAR=0;
  public static final int SELECT_DATE=1;
  private Object source=null;
  private int id=0;
  private String argument=null;

  public CalendarioEvent(Object source, int id, String argument) {
    super(source, id, argument);
    this.source=source;
    this.id=id;
    this.argument=argument;
  }

  public Object getSource() {
    return source;
  }

  public int getId() {
    return id;
  }

  public String getArgument() {
    return argument;
  }
}
