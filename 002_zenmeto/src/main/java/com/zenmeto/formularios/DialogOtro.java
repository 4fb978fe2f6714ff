/*
 * Shows a modal dialog that asks either for one text value or for a text plus a percentage,
 * prefilled from a `Supuesto`, and returns what was entered. Both button listeners write the
 * static `resultado`, which the method reads once the blocking `setVisible` returns. Cancel, or
 * closing the window, yields an empty string.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.Supuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogOtro {

  /**
   * Shared by all calls. It is reset to "" before each dialog is shown, so a dialog closed from
   * the window frame returns "".
   */
  private static String resultado = "";

  /**
   * The prompt label's text comes from the key "MANUAL" plus the operation code. The dialog is
   * centred on `owner`, so `owner` must already have its size and position.
   */
  protected static String showOtroDialog(JDialog owner, String codigoTipoOperacion, boolean seIntroducePorcentaje, Supuesto supuesto) {
    ExtraLabel jLLabel = new ExtraLabel();
    ExtraTextField jTValor = new ExtraTextField(60);
    jLLabel.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("MANUAL" + codigoTipoOperacion));
    ExtraLabel jLTexto = new ExtraLabel();
    ExtraTextField jTTexto = new ExtraTextField(60);
    final JDialog jdOtro = new JDialog(owner, ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), true);
    jdOtro.getContentPane().setLayout(null);
    jdOtro.setResizable(false);
    jdOtro.getContentPane().add(jLLabel);
    jdOtro.getContentPane().add(jTValor);
    ExtraButton jBAceptar = new ExtraButton();
    ExtraButton jBCancelar = new ExtraButton();
    jBAceptar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONOK"));
    jBCancelar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONCANCEL"));
    jBAceptar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
    jBCancelar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));
    jdOtro.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);
    JPanel jPBotones = new JPanel();
    jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPBotones.setOpaque(true);
    jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
    jdOtro.getContentPane().add(jPBotones);
    jPBotones.setLayout(null);
    jPBotones.add(jBAceptar);
    jPBotones.add(jBCancelar);
    jBAceptar.setBounds(83, 5, 120, 30);
    jBCancelar.setBounds(236, 5, 120, 30);
    // Percentage mode adds a free-text field prefilled with `getSupExtra`, and turns `jTValor`
    // into a type-2 field of 4 columns holding `getSupPorcentaje`. The dialog is 460x170, offset
    // by half its size from the owner's centre. Example: an owner at (100, 100) of size 600x400
    // gives a dialog at (170, 215).
    if (seIntroducePorcentaje) { // Es para cuando el supuesto requiere introducir porcentaje
      jLTexto.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("MANUALTEXTO" + codigoTipoOperacion));
      jTValor.setTipo(2);
      jTValor.setNumColumnas(4);
      jdOtro.setBounds(owner.getX() + owner.getWidth() / 2 - 230, owner.getY() + owner.getHeight() / 2 - 85, 460,
        170);
      jLTexto.setBounds(10, 10, 430, 20);
      jTTexto.setBounds(10, 30, 430, 20);
      jLLabel.setBounds(10, 50, 430, 20);
      jTValor.setBounds(10, 70, 50, 20);
      jPBotones.setBounds(10, 95, 430, 40);
      jdOtro.getContentPane().add(jLTexto);
      jdOtro.getContentPane().add(jTTexto);
      jTTexto.setText(supuesto.getSupExtra());
      jTValor.setText(supuesto.getSupPorcentaje());
      jTTexto.requestFocus();
    } else {
      jdOtro.setBounds(owner.getX() + owner.getWidth() / 2 - 230, owner.getY() + owner.getHeight() / 2 - 65, 460,
        130);
      jLLabel.setBounds(10, 10, 430, 20);
      jTValor.setBounds(10, 30, 430, 20);
      jPBotones.setBounds(10, 55, 430, 40);
      jTValor.setText(supuesto.getSupExtra());
      jTValor.requestFocus();
    }
    jBCancelar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resultado = "";
        jdOtro.dispose();
      }
    });
    jBAceptar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A blank percentage is replaced by "0" and rejected, leaving the dialog open. Otherwise
        // the comma is turned into a dot before parsing, so "12,5" parses as 12.5, and values
        // above 100 or at most 0 are rejected.
        if (seIntroducePorcentaje) {
          String sPorc = jTValor.getText();
          if (sPorc.trim().equals("")) {
            jTValor.setText("0");
            JOptionPane.showMessageDialog(jdOtro, ResourceManager.getInstance().getMultiLanguageManager().traduce("NOSEPERMITEPORCENTAJE0"),
              ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
            return;
          }
          if (Double.parseDouble(sPorc.replace(',', '.')) > 100d) {
            JOptionPane.showMessageDialog(jdOtro, ResourceManager.getInstance().getMultiLanguageManager().traduce("NOSEPERMITEPORCENTAJEMAYORDE100"),
              ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
            return;
          }
          if (Double.parseDouble(sPorc.replace(',', '.')) <= 0d) {
            JOptionPane.showMessageDialog(jdOtro, ResourceManager.getInstance().getMultiLanguageManager().traduce("NOSEPERMITEPORCENTAJE0"),
              ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
            return;
          }
          // Joins the text and the percentage exactly as typed, with the comma kept. For example,
          // "obra" and "12,5" give "obra/12,5".
          resultado = jTTexto.getText() + "/" + sPorc;
        } else {
          resultado = jTValor.getText();
        }
        jdOtro.dispose();
      }
    });
    // Cleared just before showing, because the modal `setVisible` blocks until a listener disposes
    // the dialog. The return then reads whatever that listener stored.
    resultado = "";
    jdOtro.setVisible(true);
    return resultado;
  }
}
