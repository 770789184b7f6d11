/*
 * Declares a form class holding one Swing table field and nothing else.
 */
package eu.garvibex.leanon00.Forms;

import javax.swing.JTable;

public class Test {
    private JTable table1;
}
