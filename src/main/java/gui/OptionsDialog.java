/*
 * Options dialog over the shared Config: the constructor builds the generated form, then
 * showSettings fills the account combos from the game folder's account list and selects the
 * current values. Only the OK handler copies widget values back into Config and hands saving to
 * EMPApp; Cancel and the window close just dispose, so edits made in the widgets are dropped.
 */
package gui;

import app.Config;
import app.EMPApp;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Tools > Options: the settings a user can change. OK stores and saves them; Cancel leaves the
 * config as it was.
 */
public class OptionsDialog extends JDialog {

    /**
     * The same Config object the caller passed in; OK writes into it directly.
     */
    private Config conf;

    /**
     * modal decides whether setVisible(true) blocks the caller until the dialog closes.
     */
    public OptionsDialog(Frame parent, boolean modal, Config conf) {
        super(parent, modal);
        this.conf = conf;
        // initComponents must come first, since showSettings uses the combos and check boxes it
        // creates.
        initComponents();
        showSettings();
        getRootPane().setDefaultButton(buttonOk);
    }

    /**
     * Fills the choices and shows the config's current values.
     */
    private void showSettings() {
        // Starts empty so that a missing account folder, which is only logged, leaves both combos
        // empty but usable instead of failing.
        List<String> accounts = new ArrayList<String>();
        try {
            accounts = conf.getAccunts(conf.getWoWDir());
        } catch (FileNotFoundException ex) {
            Logger.getLogger("epicmusicplayer").log(Level.SEVERE, ex.getMessage(), ex);
        }

        // The model selects its first account on creation.
        DefaultComboBoxModel loadfromModel = new DefaultComboBoxModel(accounts.toArray());
        comboLoadfrom.setModel(loadfromModel);
        // A non-editable JComboBox ignores an item that is not in its list, so an empty loadfrom
        // keeps the first account selected.
        comboLoadfrom.setSelectedItem(conf.getLoadfrom());

        DefaultComboBoxModel savetoModel = new DefaultComboBoxModel();
        // all-accounts is added first, so it stays selected whenever the stored saveto matches no
        // entry.
        savetoModel.addElement(Config.ALL_ACCOUNTS);
        for (String account : accounts) {
            savetoModel.addElement(account);
        }
        comboSaveto.setModel(savetoModel);
        comboSaveto.setSelectedItem(conf.getSaveto());

        checkGameMusic.setSelected(conf.isAddGameMusicMode());
        checkWelcome.setSelected(conf.isShowWelcomeDialog());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        labelLoadfrom = new JLabel();
        comboLoadfrom = new JComboBox();
        labelSaveto = new JLabel();
        comboSaveto = new JComboBox();
        checkGameMusic = new JCheckBox();
        checkWelcome = new JCheckBox();
        labelNote = new JLabel();
        buttonOk = new JButton();
        buttonCancel = new JButton();

        // Closing the window disposes without touching Config, the same as Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance(EMPApp.class).getContext().getResourceMap(OptionsDialog.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("optionsDialog"); // NOI18N
        setResizable(false);

        labelLoadfrom.setText(resourceMap.getString("labelLoadfrom.text")); // NOI18N
        labelLoadfrom.setName("labelLoadfrom"); // NOI18N

        comboLoadfrom.setName("comboLoadfrom"); // NOI18N

        labelSaveto.setText(resourceMap.getString("labelSaveto.text")); // NOI18N
        labelSaveto.setName("labelSaveto"); // NOI18N

        comboSaveto.setName("comboSaveto"); // NOI18N

        checkGameMusic.setText(resourceMap.getString("checkGameMusic.text")); // NOI18N
        checkGameMusic.setName("checkGameMusic"); // NOI18N

        checkWelcome.setText(resourceMap.getString("checkWelcome.text")); // NOI18N
        checkWelcome.setName("checkWelcome"); // NOI18N

        labelNote.setText(resourceMap.getString("labelNote.text")); // NOI18N
        labelNote.setName("labelNote"); // NOI18N

        buttonOk.setText(resourceMap.getString("buttonOk.text")); // NOI18N
        buttonOk.setName("buttonOk"); // NOI18N
        buttonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOkActionPerformed(evt);
            }
        });

        buttonCancel.setText(resourceMap.getString("buttonCancel.text")); // NOI18N
        buttonCancel.setName("buttonCancel"); // NOI18N
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The labels share a column beside the combos, which prefer 200 pixels and can grow; the
        // check boxes and the note run full width, and the buttons sit at the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(labelLoadfrom)
                            .add(labelSaveto))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(comboLoadfrom, 0, 200, Short.MAX_VALUE)
                            .add(comboSaveto, 0, 200, Short.MAX_VALUE)))
                    .add(checkGameMusic)
                    .add(checkWelcome)
                    .add(labelNote)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(buttonOk)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(buttonCancel)))
                .addContainerGap())
        );

        // Gives OK and Cancel the same width.
        layout.linkSize(new Component[] {buttonCancel, buttonOk}, GroupLayout.HORIZONTAL);

        // BASELINE rows pair each label with its combo; UNRELATED gaps set the check boxes and the
        // note apart, with an 18-pixel gap above the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labelLoadfrom)
                    .add(comboLoadfrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labelSaveto)
                    .add(comboSaveto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(checkGameMusic)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(checkWelcome)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(labelNote)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(buttonCancel)
                    .add(buttonOk))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void buttonOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonOkActionPerformed
        // The casts hold because both models contain only Strings.
        conf.setLoadfrom((String) comboLoadfrom.getSelectedItem());
        conf.setSaveto((String) comboSaveto.getSelectedItem());
        conf.setAddGameMusicMode(checkGameMusic.isSelected());
        conf.setShowWelcomeDialog(checkWelcome.isSelected());

        // saveConfig gets the owning frame, or null when this dialog's parent is not a JFrame.
        JFrame frame = null;
        if (getParent() instanceof JFrame) {
            frame = (JFrame) getParent();
        }
        // Config is updated before this call, so the save sees the new choices.
        EMPApp.getApplication().saveConfig(frame);
        dispose();
    }//GEN-LAST:event_buttonOkActionPerformed

    private void buttonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCancelActionPerformed
        // Nothing was copied into Config, so Cancel only closes.
        dispose();
    }//GEN-LAST:event_buttonCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton buttonCancel;
    private JButton buttonOk;
    private JCheckBox checkGameMusic;
    private JCheckBox checkWelcome;
    private JComboBox comboLoadfrom;
    private JComboBox comboSaveto;
    private JLabel labelLoadfrom;
    private JLabel labelNote;
    private JLabel labelSaveto;
    // End of variables declaration//GEN-END:variables
}
