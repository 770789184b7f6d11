/*
 * Swing panel that shows an ore as a title, an optional icon and an amount, stacked vertically and
 * centered on a dark gray background. The constructor builds the layout once. Either Update
 * overload then rewrites the two labels, from a LeanOre or from a refinement GUI count.
 */
package eu.garvibex.leanon00.utils;

import com.github.manolo8.garvibex.core.objects.gui.RefinementGui;

import eu.garvibex.api.managers.OreAPI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class OreLayout extends JPanel {

    public JLabel label = new JLabel(),
            amount = new JLabel();
    private JLabel imgLabel = null;

    public OreLayout(String iconName, String description) {
        setBackground(Color.darkGray);
        // setAlignmentX centers each label within the vertical BoxLayout, while the horizontal and
        // vertical alignments center the text inside the label.
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        amount.setAlignmentX(Component.CENTER_ALIGNMENT);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        amount.setHorizontalAlignment(SwingConstants.CENTER);
        amount.setVerticalAlignment(SwingConstants.CENTER);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(label);
        // With a null icon name the panel has only the title and amount labels.
        if (null != iconName) {
            try {
                // Icons are loaded from /images/ on the classpath. If the resource is missing,
                // getResource returns null, ImageIO.read throws, and the catch below leaves the
                // panel without an icon.
                BufferedImage img = ImageIO.read(getClass().getResource("/images/" + iconName));
                imgLabel = new JLabel("");
                // A width of -1 keeps the aspect ratio while scaling the icon to 80 pixels tall.
                imgLabel.setIcon(new ImageIcon(img.getScaledInstance(-1, 80, Image.SCALE_SMOOTH)));
                imgLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
                imgLabel.setHorizontalAlignment(SwingConstants.CENTER);
                imgLabel.setVerticalAlignment(SwingConstants.CENTER);
                add(imgLabel);
            } catch (Exception ignored) {
            }
        }
        // Added after the optional icon, so the amount is always the bottom row.
        add(amount);
        label.setFont(new Font("Serif", Font.PLAIN, 15));
        amount.setFont(new Font("Serif", Font.PLAIN, 14));
    }

    /**
     * Shows the fuzzy name as the title and the amount followed by the suffix. For example, 25 and
     * "pcs" give "25 pcs".
     */
    public void Update(LeanOre ore, String sufix) {
        try {
            this.label.setText(ore.getFuzzyName());
            amount.setText(ore.getAmount() + " " + sufix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Update(RefinementGui refinementGui, OreAPI.Ore ore,
                       String sufix) {
        try {
            this.label.setText(ore.getName());
            // The count comes from the refinement GUI for that ore, not from a LeanOre.
            amount.setText(refinementGui.getAmount(ore) + " " + sufix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
