/*
 * Shows one quiz question with four answer buttons in a modal, borderless dialog and records which
 * button was pressed. The caller builds it once per question and calls setVisible(true), which
 * blocks until a button handler hides the dialog again. The caller then reads the choice with
 * getAntwort, and after a wrong answer can call setSpieler and show the same dialog again. Chosen
 * buttons stay disabled, so each later turn offers only the answers not yet picked.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FrageGUI extends JDialog {
    private JLabel jLabel1 = new JLabel();
    private JLabel jLFrage = new JLabel();
    private JButton jB_A1 = new JButton();
    private JButton jB_A2 = new JButton();
    private JButton jB_A3 = new JButton();
    private JButton jB_A4 = new JButton();
    private JLabel jLName = new JLabel();
    private JPanel jPanel1 = new JPanel(null, true);
    /**
     * Number of the last pressed button, 1 to 4; stays -1 until the first press, so a caller
     * comparing it with an expected answer sees no match before the first showing.
     */
    private int antwort = -1;
    
    public FrageGUI(JFrame owner, String frage, String a1, String a2, String a3, String a4, int sp) {
        // Passing true makes the dialog modal, so the caller's setVisible(true) does not return
        // until one of the handlers hides it.
        super(owner, true);
        
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        int frameWidth = 657;
        int frameHeight = 447;
        setSize(frameWidth, frameHeight);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen: for a 1920x1080 screen, x = (1920-657)/2 = 631 and y =
        // (1080-447)/2 = 316 with integer division.
        int x = (d.width - getSize().width) / 2;
        int y = (d.height - getSize().height) / 2;
        setLocation(x, y);
        
        Container cp = getContentPane();
        cp.setLayout(null);
        
        jLabel1.setBounds(8, 8, 78, 81);
        jLabel1.setText("<html><p >Frage:</p></html>");
        jLabel1.setFont(new Font("Dialog", Font.BOLD, 20));
        jLabel1.setVerticalTextPosition(SwingConstants.TOP);
        cp.add(jLabel1);

        jLFrage.setBounds(96, 0, 534, 97);
        // The html wrapper lets the label break long question text over several lines inside its
        // fixed bounds.
        jLFrage.setText("<html>"+frage+"</html>");
        jLFrage.setFont(new Font("Dialog", Font.BOLD, 20));
        jLFrage.setVerticalTextPosition(SwingConstants.TOP);
        cp.add(jLFrage);
        
        jB_A1.setBounds(8, 96, 329, 121);
        jB_A1.setText("<html><p align=center valign=top>"+a1+"</p></html>");
        jB_A1.setMargin(new Insets(2, 2, 2, 2));
        // Each of the four buttons forwards to its own handler, which fixes the answer number it
        // reports.
        jB_A1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jB_A1_ActionPerformed(evt);
            }
        });
        jB_A1.setFont(new Font("Dialog", Font.BOLD, 16));
        jB_A1.setBackground(new Color(0xB8CFE5));
        jB_A1.setHorizontalTextPosition(SwingConstants.CENTER);
        cp.add(jB_A1);
        
        jB_A2.setBounds(352, 96, 281, 121);
        jB_A2.setText("<html><p align=center>"+a2+"</p></html>");
        jB_A2.setMargin(new Insets(2, 2, 2, 2));
        jB_A2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jB_A2_ActionPerformed(evt);
            }
        });
        jB_A2.setFont(new Font("Dialog", Font.BOLD, 16));
        jB_A2.setBackground(new Color(0xB8CFE5));
        cp.add(jB_A2);
        
        jB_A3.setBounds(8, 224, 329, 137);
        jB_A3.setText("<html><p align=center>"+a3+"</p></html>");
        jB_A3.setMargin(new Insets(2, 2, 2, 2));
        jB_A3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jB_A3_ActionPerformed(evt);
            }
        });
        jB_A3.setFont(new Font("Dialog", Font.BOLD, 16));
        jB_A3.setBackground(new Color(0xB8CFE5));
        cp.add(jB_A3);
        
        jB_A4.setBounds(352, 224, 281, 137);
        jB_A4.setText("<html><p align=center>"+a4+"</p></html>");
        jB_A4.setMargin(new Insets(2, 2, 2, 2));
        jB_A4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jB_A4_ActionPerformed(evt);
            }
        });
        jB_A4.setFont(new Font("Dialog", Font.BOLD, 16));
        jB_A4.setBackground(new Color(0xB8CFE5));
        cp.add(jB_A4);
        
        jLName.setBounds(8, 360, 624, 45);
        // The player number is shown as given; the caller passes a 1-based number.
        jLName.setText("Spieler "+sp+" entscheide dich!");
        jLName.setFont(new Font("Dialog", Font.BOLD, 24));
        cp.add(jLName);
        
        // Removes the window frame; this has to happen before the dialog is first shown.
        setUndecorated(true);
        // A transparent panel over the whole content area only draws a 2-pixel black line, giving
        // the borderless dialog a visible edge.
        jPanel1.setBounds(0, 0, 641, 409);
        jPanel1.setOpaque(false);
        jPanel1.setBorder(new LineBorder(Color.BLACK, 2, false)); 
        cp.add(jPanel1);
        
        setResizable(false);
    }

    /**
     * Records answer 1, disables its button so it cannot be chosen again when the dialog is
     * reshown, then hides the dialog to release the caller's blocking setVisible(true).
     */
    public void jB_A1_ActionPerformed(ActionEvent evt) {
        antwort = 1;
        jB_A1.setEnabled(false);
        setVisible(false);
    }

    public void jB_A2_ActionPerformed(ActionEvent evt) {
        antwort = 2;
        jB_A2.setEnabled(false);
        setVisible(false);
    }

    public void jB_A3_ActionPerformed(ActionEvent evt) {
        antwort = 3;
        jB_A3.setEnabled(false);
        setVisible(false);
    }

    public void jB_A4_ActionPerformed(ActionEvent evt) {
        antwort = 4;
        jB_A4.setEnabled(false);
        setVisible(false);
    }

    /**
     * Returns the last chosen answer number, or -1 if no button has been pressed yet.
     */
    public int getAntwort() {
        return antwort;
    }

    /**
     * Changes the prompt for the next player while the dialog is hidden, so the next showing names
     * the new player.
     */
    public void setSpieler(int sp) {
        jLName.setText("Spieler "+sp+" entscheide dich!");
    }
}
