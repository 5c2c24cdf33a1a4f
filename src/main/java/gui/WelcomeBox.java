/*
 * Shows a start dialog with a text, a button that hands off to the main view to add a music
 * folder, and a check box that controls whether the dialog comes back. The check box state is
 * written to the config and the config saved on both ways out: the Close button and the window's
 * own close button. Components carry names so that the resource map finds their texts, and so that
 * the tests find them by name.
 */
package gui;

import app.EMPApp;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Tells a new user how to begin. Shown at start while the config asks for it.
 */
public class WelcomeBox extends JDialog {

    /**
     * Adding a folder is delegated to this view; the dialog itself never touches folders.
     */
    private MainView mainView;

    public WelcomeBox(Frame parent, boolean modal, MainView mainView) {
        super(parent, modal);
        this.mainView = mainView;
        initComponents();
        // Pressing Enter triggers Close, so it also goes through storeShowWelcome.
        getRootPane().setDefaultButton(buttonClose);
    }

    /**
     * Writes the check box state to the config and saves the config.
     */
    private void storeShowWelcome() {
        EMPApp.getApplication().getConf().setShowWelcomeDialog(checkShowWelcome.isSelected());
        // The config is saved at once, so the choice is kept even if the program is not closed
        // normally afterwards.
        EMPApp.getApplication().saveConfig(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        labelWelcome = new JLabel();
        buttonAddFolder = new JButton();
        checkShowWelcome = new JCheckBox();
        buttonClose = new JButton();

        // The close button first fires windowClosing, which stores the state, and then disposes
        // the dialog. dispose() from buttonClose fires no windowClosing, so the state is stored
        // once on each path.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Every text is looked up under "componentName.property" in this class's resource map,
        // which is why each component's name must match its key.
        ResourceMap resourceMap = Application.getInstance(EMPApp.class).getContext().getResourceMap(WelcomeBox.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        // The names set here are the names TestApp.find looks for, such as "checkShowWelcome" and
        // "buttonClose".
        setName("Form"); // NOI18N
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        labelWelcome.setText(resourceMap.getString("labelWelcome.text")); // NOI18N
        labelWelcome.setName("labelWelcome"); // NOI18N

        buttonAddFolder.setText(resourceMap.getString("buttonAddFolder.text")); // NOI18N
        buttonAddFolder.setName("buttonAddFolder"); // NOI18N
        buttonAddFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAddFolderActionPerformed(evt);
            }
        });

        // Starts checked, so closing without touching it keeps the dialog on for the next start.
        checkShowWelcome.setSelected(true);
        checkShowWelcome.setText(resourceMap.getString("checkShowWelcome.text")); // NOI18N
        checkShowWelcome.setName("checkShowWelcome"); // NOI18N

        buttonClose.setText(resourceMap.getString("buttonClose.text")); // NOI18N
        buttonClose.setName("buttonClose"); // NOI18N
        buttonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCloseActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label, the folder button and a row with the check box and Close are placed under one
        // another. A stretching gap pushes Close to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labelWelcome)
                    .add(buttonAddFolder)
                    .add(layout.createSequentialGroup()
                        .add(checkShowWelcome)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(buttonClose)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelWelcome)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(buttonAddFolder)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(checkShowWelcome)
                    .add(buttonClose))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void buttonAddFolderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonAddFolderActionPerformed
        // The dialog stays open after this, so the user can still choose whether it shows again
        // before closing.
        mainView.addMuiscFolder();
    }//GEN-LAST:event_buttonAddFolderActionPerformed

    private void buttonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCloseActionPerformed
        storeShowWelcome();
        dispose();
    }//GEN-LAST:event_buttonCloseActionPerformed

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Closing with the window's close button keeps the check box state as well.
        storeShowWelcome();
    }//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton buttonAddFolder;
    private JButton buttonClose;
    private JCheckBox checkShowWelcome;
    private JLabel labelWelcome;
    // End of variables declaration//GEN-END:variables
}
