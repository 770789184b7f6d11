/*
 * Builds the webhook settings tab. It holds a spinner for the send interval, and a text field with
 * a Clear button for the webhook address. These sit in a scroll pane above a hint label. Each
 * control writes straight into supremeSharedSettings.settings and then calls saveJson, so each
 * committed edit is saved with no separate save step. The field's text is only stored when Enter
 * fires its action, which is why the hint asks for Enter.
 */
package eu.garvibex.leanon00.Frontend;

import eu.garvibex.api.API;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SupremeSharedSettingsPanel extends JPanel implements API.Singleton {

    /**
     * Settings holder. Its settings object seeds the controls, and every listener changes it
     * before calling saveJson.
     */
    public final SupremeSharedSettings supremeSharedSettings;
    public JTextField textField = new JTextField(40);
    public JPanel discordSetting;

    public SupremeSharedSettingsPanel(SupremeSharedSettings supremeSharedSettings) {
        this.supremeSharedSettings = supremeSharedSettings;
        setSize(850, 550);
        setBackground(new Color(70, 73, 75));
        // Two stacked rows with a 2 pixel vertical gap: the settings block on top and the Enter
        // hint below.
        JPanel container = new JPanel(new GridLayout(2,1,0,2));
        container.setSize(810, 510);
        // Must run before discordSetting is added below, because that field is only assigned
        // inside createDiscordSetting.
        createDiscordSetting();
        JScrollPane listScroller = new JScrollPane();
        listScroller.setMinimumSize(new Dimension(820, 520));
        listScroller.setAlignmentX(LEFT_ALIGNMENT);
        container.setAlignmentX(LEFT_ALIGNMENT);
        listScroller.setMaximumSize(new Dimension(500, 100));
        container.add(discordSetting);
        container.add(new Label("Press Enter after entering the webhook!!!"));
        listScroller.add(container);
        // The viewport view decides what the scroll pane shows, so the container scrolls if it
        // outgrows the pane.
        listScroller.setViewportView(container);
        add(listScroller);
    }

    private void createDiscordSetting(){
        discordSetting = new JPanel(new BorderLayout());

        JPanel topPanel = new JPanel(new FlowLayout());
        // Starts at 10 with a range of 0 to 100 and a step of 5. For example, one up-arrow click
        // from 20 gives 25.
        SpinnerModel spinnerModel = new SpinnerNumberModel(
                10,
                0,
                100,
                5);
        JSpinner spinner = new JSpinner(spinnerModel);
        // The stored interval replaces the initial 10 before the listener is attached, so loading
        // the value does not trigger a save.
        spinner.setValue(supremeSharedSettings.settings.discordSendInterval);
        spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if(spinner.getValue() instanceof Number) {
                    int selectedValue = (Integer) spinner.getValue();
                    supremeSharedSettings.settings.discordSendInterval = selectedValue;
                    supremeSharedSettings.saveJson();
                    // Turning focusability off and back on moves keyboard focus away from the
                    // spinner once the value is stored.
                    spinner.setFocusable(false);
                    spinner.setFocusable(true);
                }
            }
        });
        topPanel.add(new Label("Discord Send Interval"));
        topPanel.add(spinner);
        JPanel bottomPanel = new JPanel(new BorderLayout());
        JLabel label = new JLabel("  DiscordWeebhook: ");
        textField.setText(supremeSharedSettings.settings.discordWebhook);
        bottomPanel.add(label, BorderLayout.BEFORE_LINE_BEGINS);
        bottomPanel.add(textField,BorderLayout.CENTER);

        JButton clearButon = new JButton("Clear");
        clearButon.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Blanks both the field and the stored webhook and saves at once, without waiting
                // for Enter.
                textField.setText("");
                supremeSharedSettings.settings.discordWebhook = "";
                supremeSharedSettings.saveJson();
            }
        });
        bottomPanel.add(clearButon,BorderLayout.AFTER_LINE_ENDS);
        discordSetting.add(topPanel,BorderLayout.BEFORE_LINE_BEGINS);
        discordSetting.add(bottomPanel,BorderLayout.SOUTH);
        textField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs on Enter. Whatever the field holds, including empty text, becomes the
                // stored webhook and is saved.
                supremeSharedSettings.settings.discordWebhook = textField.getText().isEmpty() ? "" : textField.getText();
                supremeSharedSettings.saveJson();
                textField.setFocusable(false);
                textField.setFocusable(true);
            }
        });
    }
}
