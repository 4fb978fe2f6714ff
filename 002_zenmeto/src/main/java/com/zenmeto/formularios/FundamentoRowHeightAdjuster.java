package com.zenmeto.formularios;

import javax.swing.JPanel;
import javax.swing.JTable;

class FundamentoRowHeightAdjuster implements Runnable {
        
        private final JPanel jp;
        private final JTable table;
        private final int row;
        
        FundamentoRowHeightAdjuster(FundamentoCellRenderer fundamentoCellRenderer, JPanel jp, JTable table, int row) {
            this.jp = jp;
            this.table = table;
            this.row = row;
        }
        
        public void run() {
            // Only grows rows, never shrinks them: a preferred height of 48 against a row of 16
            // sets the row to 48, while 12 leaves it at 16.
            if (jp.getPreferredSize().height > table.getRowHeight(row)) {
                table.setRowHeight(row, jp.getPreferredSize().height);
            }
        }
        

    }
