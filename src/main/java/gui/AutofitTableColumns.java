/*
 * Measures each column from its renderers in one static pass and sets the widths, so the result
 * reflects the rows the table holds at the time of the call.
 */
package gui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Fits the table's columns to their contents.
 */
public class AutofitTableColumns {

    /**
     * Sets each column to the width of its widest cell, and of its header when
     * includeColumnHeaderWidth is true, plus columnPadding.
     */
    public static void autoResizeTable(JTable table, boolean includeColumnHeaderWidth, int columnPadding) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            TableColumn column = table.getColumnModel().getColumn(col);
            int width = 0;
            if (includeColumnHeaderWidth) {
                // Row -1 marks the header for the renderer call; the header label is measured as
                // it would be drawn.
                Component header = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col);
                width = header.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                // prepareRenderer configures the real cell component with its value, so its
                // preferred width reflects the actual text.
                width = Math.max(width, table.prepareRenderer(table.getCellRenderer(row, col), row, col).getPreferredSize().width);
            }
            // For example, a widest cell of 85 with padding 10 gives 95; an empty table without
            // header measurement gets just the padding.
            column.setPreferredWidth(width + columnPadding);
            column.setWidth(width + columnPadding);
        }
    }
}
