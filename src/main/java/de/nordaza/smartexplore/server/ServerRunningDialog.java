/*
 * Shows a modal desktop window telling the user the local server runs, with its address and two
 * buttons. The private constructor lays out a vertical box of two labels and a row of buttons;
 * showDialog is the only way in, and because the dialog is modal its setVisible call blocks until
 * the dialog is disposed. "Open Webpage" asks the platform browser to show the fixed local
 * address, and "Stop Server" only disposes the dialog, which lets showDialog return.
 */
package de.nordaza.smartexplore.server;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class ServerRunningDialog extends JDialog {

    private ServerRunningDialog() {
        // create new modal dialog
        super((Dialog) null, Constants.APP_NAME + " Local Server", true);
        setLocationRelativeTo(null);
        setResizable(false);
        setContentPane(buildContent());
        pack();
    }

    private Box buildContent() {
        Box content = Box.createVerticalBox();
        content.setBorder(new EmptyBorder(10, 10, 10, 10));

        content.add(buildFirstServerRunningLabel());
        content.add(Box.createVerticalStrut(10));
        content.add(buildSecondServerRunningLabel());
        content.add(Box.createVerticalStrut(10));
        content.add(buildButtons());

        return content;
    }

    private JLabel buildFirstServerRunningLabel() {
        JLabel label = new JLabel("The " + Constants.APP_NAME + " Server is running!");
        // Every child of the vertical box uses LEFT_ALIGNMENT so BoxLayout lines them up on the
        // left edge.
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        return label;
    }

    private JLabel buildSecondServerRunningLabel() {
        // The same address is hardcoded in openApplicationWebpage; both must change together.
        JLabel label = new JLabel("Address: http://localhost:8080");
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        return label;
    }

    private Box buildButtons() {
        Box box = Box.createHorizontalBox();
        // create and add button to open application webpage
        addButton(box, "Open Webpage", e -> openApplicationWebpage());
        box.add(Box.createHorizontalStrut(10));
        // create and add button to stop the server
        addButton(box, "Stop Server", e -> this.dispose());
        box.setAlignmentX(Component.LEFT_ALIGNMENT);
        return box;
    }

    private void addButton(Box box, String text, ActionListener actionListener) {
        JButton button = new JButton(text);
        button.addActionListener(actionListener);
        box.add(button);
    }

    private static void openApplicationWebpage() {
        try {
            openWebpageByUri(new URI("http://localhost:8080"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    // open the uri in the default browser, if supported
    private static void openWebpageByUri(URI uri) {
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        // Where desktop or browse support is missing, nothing happens and nothing is reported.
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            try {
                desktop.browse(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showDialog() {
        new ServerRunningDialog().setVisible(true);
    }

}
