/*
 * Modal About dialog built by a generated form: initComponents creates the labels, fills them from
 * this class's resource map and lays them out, and the constructor then makes the close button the
 * default. The button's text and behaviour come from the closeAboutBox action looked up in the
 * application's action map, so renaming that method would unbind the button.
 */
package gui;

import app.EMPApp;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Help > About: the application's title, version and vendor.
 */
public class AboutBox extends JDialog {

    /**
     * initComponents must run first because it creates closeButton; making it the default button
     * lets Enter close the dialog.
     */
    public AboutBox(Frame parent) {
        super(parent);
        initComponents();
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * Closing disposes the window, the same as the title-bar close does under DISPOSE_ON_CLOSE.
     */
    @Action
    public void closeAboutBox() {
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        closeButton = new JButton();
        // Only closeButton is a field, since the constructor needs it; the labels are not touched
        // again after layout.
        JLabel appTitleLabel = new JLabel();
        JLabel versionLabel = new JLabel();
        JLabel appVersionLabel = new JLabel();
        JLabel vendorLabel = new JLabel();
        JLabel appVendorLabel = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The texts refer to the application's resources with ${...}; this map's parent chain
        // reaches EMPApp's resource map, where they are resolved.
        ResourceMap resourceMap = Application.getInstance(EMPApp.class).getContext().getResourceMap(AboutBox.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);

        // Passing this binds the looked-up actions to this dialog instance.
        ActionMap actionMap = Application.getInstance(EMPApp.class).getContext().getActionMap(AboutBox.class, this);
        // Bound by name to the @Action method closeAboutBox, which also gives the button its text.
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        // Keeps any existing style, adds bold and makes the title 4 points larger, for example 12
        // becomes 16.
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | Font.BOLD, appTitleLabel.getFont().getSize() + 4));
        appTitleLabel.setText(resourceMap.getString("appTitleLabel.text")); // NOI18N
        appTitleLabel.setName("appTitleLabel"); // NOI18N

        // OR-ing with Font.BOLD adds bold without dropping an italic style.
        versionLabel.setFont(versionLabel.getFont().deriveFont(versionLabel.getFont().getStyle() | Font.BOLD));
        versionLabel.setText(resourceMap.getString("versionLabel.text")); // NOI18N
        versionLabel.setName("versionLabel"); // NOI18N

        appVersionLabel.setText(resourceMap.getString("appVersionLabel.text")); // NOI18N
        appVersionLabel.setName("appVersionLabel"); // NOI18N

        vendorLabel.setFont(vendorLabel.getFont().deriveFont(vendorLabel.getFont().getStyle() | Font.BOLD));
        vendorLabel.setText(resourceMap.getString("vendorLabel.text")); // NOI18N
        vendorLabel.setName("vendorLabel"); // NOI18N

        appVendorLabel.setText(resourceMap.getString("appVendorLabel.text")); // NOI18N
        appVendorLabel.setName("appVendorLabel"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the caption labels share one column and the values a second, while the
        // close button sits at the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(appTitleLabel)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(versionLabel)
                            .add(vendorLabel))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(appVersionLabel)
                            .add(appVendorLabel)))
                    .add(GroupLayout.TRAILING, closeButton))
                .addContainerGap())
        );
        // Vertically, fixed 18-pixel gaps separate the title, the version and vendor rows and the
        // button; BASELINE lines each caption up with its value.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(appTitleLabel)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(versionLabel)
                    .add(appVersionLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(vendorLabel)
                    .add(appVendorLabel))
                .add(18, 18, 18)
                .add(closeButton)
                .addContainerGap())
        );

        // Sizes the dialog to its preferred size, which stays fixed because resizing is off.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
