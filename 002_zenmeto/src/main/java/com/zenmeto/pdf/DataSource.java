/*
 * Supplies a PDF run with its template file paths, draft flag, draft text and debug flag.
 */
package com.zenmeto.pdf;

public interface DataSource {
    public Boolean getDebugActivado();
    public Boolean getEsBorrador();
    public String getTraduccionBorrador();
    public String getXMLTemplateFile();
    public String getPDFTemplateFile();
}
