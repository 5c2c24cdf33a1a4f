/*
 * Account chooser shown before the main window: the constructor builds the form, loads the given
 * names into the combo and repacks, and the caller reads getSelectedAccount after the dialog
 * closes. OK only disposes; the choice lives in the combo's model, which stays readable after
 * dispose.
 */
package gui;

import app.EMPApp;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Asks which account's playlists are loaded when the game folder holds several accounts.
 */
public class SelectAccountDialog extends JDialog {

    /**
     * @param accounts the account names; the first one is preselected
     */
    public SelectAccountDialog(Frame parent, boolean modal, List accounts) {
        // With modal true, setVisible(true) returns only after the dialog is disposed, so the
        // caller can read the selection right after it returns.
        super(parent, modal);
        initComponents();
        // DefaultComboBoxModel selects the first name; an empty list leaves the selection null,
        // and getSelectedAccount then returns null.
        comboAccounts.setModel(new DefaultComboBoxModel(accounts.toArray()));
        getRootPane().setDefaultButton(buttonOk);
        // Packed again because initComponents packed with an empty combo, and the names can make
        // it wider.
        pack();
        // Shown before the main frame exists, so it is centred on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Closing the window without OK leaves the shown selection, so an account is returned
     * either way.
     */
    public String getSelectedAccount() {
        // The cast holds as long as the list passed in holds Strings.
        return (String) comboAccounts.getSelectedItem();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        labelSelect = new JLabel();
        comboAccounts = new JComboBox();
        buttonOk = new JButton();

        // The window close also disposes, so it ends the dialog the same way OK does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance(EMPApp.class).getContext().getResourceMap(SelectAccountDialog.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        labelSelect.setText(resourceMap.getString("labelSelect.text")); // NOI18N
        labelSelect.setName("labelSelect"); // NOI18N

        comboAccounts.setName("comboAccounts"); // NOI18N

        buttonOk.setText(resourceMap.getString("buttonOk.text")); // NOI18N
        buttonOk.setName("buttonOk"); // NOI18N
        buttonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOkActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The combo prefers 300 pixels and grows with the dialog's width; the button is
        // right-aligned.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labelSelect)
                    .add(comboAccounts, 0, 300, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, buttonOk))
                .addContainerGap())
        );
        // Label, then the combo at its preferred height, then the button below an UNRELATED gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelSelect)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(comboAccounts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(buttonOk)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * No state is stored here; the selection is read from the combo after disposal.
     */
    private void buttonOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonOkActionPerformed
        dispose();
    }//GEN-LAST:event_buttonOkActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton buttonOk;
    private JComboBox comboAccounts;
    private JLabel labelSelect;
    // End of variables declaration//GEN-END:variables
}
