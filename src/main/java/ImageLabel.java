import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Label that paints its picture scaled to its own size behind its text.
 */
public class ImageLabel extends JLabel {
    private ImageIcon imageIcon;

    public ImageLabel(ImageIcon imageIcon, String text) {
        super(text);
        this.imageIcon = imageIcon;
    }

    public void setImageIcon(ImageIcon imageIcon) {
        this.imageIcon = imageIcon;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        g.drawImage(imageIcon.getImage(), 0, 0, getWidth(), getHeight(), this);
        super.paintComponent(g);
    }
}
