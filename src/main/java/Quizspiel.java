/*
 * Runs a board-style quiz for 2 to 4 players, built from an XML file of categories that each hold
 * questions worth points. The constructor loads the XML into doc, lays out one column of point
 * buttons per category, and asks for the number of players. Pressing a point button opens a
 * FrageGUI for that question, and the question passes from player to player until someone picks
 * the right answer. The points go to that player, the turn moves to the next player, and
 * showPunkte redraws the scores and the highlight. The helper methods read doc directly, so
 * readQuestions has to run before any of them.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class Quizspiel extends JFrame {
    private ImageLabel jLabel1;
    private ImageIcon jLabel1Icon = new ImageIcon("images/Titelleiste_Netzwerk.png");
    private JPanel jPanel1 = new JPanel(null, true);
    private JLabel jLabel2 = new JLabel();
    private JPanel jPanel2 = new JPanel(null, true);
    private JPanel jPanel3 = new JPanel(null, true);
    private JLabel jLStatus = new JLabel();
    private JPanel jPanel4 = new JPanel(null, true);
    private JButton jBEnde = new JButton();
    private JPanel jPSpieler1 = new JPanel(null, true);
    private JLabel jLName1 = new JLabel();
    private JLabel jLPunkte1 = new JLabel();
    private JPanel jPSpieler2 = new JPanel(null, true);
    private JLabel jLName2 = new JLabel();
    private JLabel jLPunkte2 = new JLabel();
    private JPanel jPSpieler3 = new JPanel(null, true);
    private JLabel jLName3 = new JLabel();
    private JLabel jLPunkte3 = new JLabel();
    private JPanel jPSpieler4 = new JPanel(null, true);
    private JLabel jLName4 = new JLabel();
    private JLabel jLPunkte4 = new JLabel();
    private JLabel jLabel4 = new JLabel();
    /**
     * Point buttons indexed [category][question]; the click handler maps a button back to its
     * indices by searching this array.
     */
    private JButton jBTopics[][];
    /**
     * 0-based index of the player whose turn it is to pick a question; it advances by one per
     * answered question, whoever answered it.
     */
    private int akt_sp = 0;
    /**
     * Number of players; set from 2 to 4 by the prompt at the end of the constructor.
     */
    private int sp_anz = 4;
    /**
     * Scores by 0-based player index; the length is fixed at 4, the largest allowed player count.
     */
    private int[] punkte = new int[4];

    // Attribut vom Typ org.jdom.Document zum Einlesen der Xml-Datei
    private Document doc = null;

    public Quizspiel(String title) {
        super(title);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        int frameWidth = 1026;
        int frameHeight = 580;
        setSize(frameWidth, frameHeight);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame: on a 1920x1080 screen x = (1920-1026)/2 = 447 and y = (1080-580)/2 =
        // 250.
        int x = (d.width - getSize().width) / 2;
        int y = (d.height - getSize().height) / 2;
        setLocation(x, y);

        Container cp = getContentPane();
        cp.setLayout(null);

        jLabel1 = new ImageLabel(jLabel1Icon,"Quiz");
        jLabel1.setBounds(2, 2, 1019, 65);
        jLabel1.setText("Quiz");
        jLabel1.setImageIcon(jLabel1Icon);
        jLabel1.setFont(new Font("Dialog", Font.BOLD, 30));
        jLabel1.setForeground(Color.white);
        cp.add(jLabel1);

        jLabel4.setBounds(310, 553, 400, 20);
        jLabel4.setText("(cc) Muster (Beispielgruppe) - V1.1 (2017)");
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
        cp.add(jLabel4);

        setUndecorated(true);

        jLStatus.setBounds(8, 488, 1011, 57);
        jLStatus.setText("  Wähle bitte eine Frage...");
        jLStatus.setBackground(Color.GRAY);
        jLStatus.setOpaque(true);
        jLStatus.setFont(new Font("Dialog", Font.BOLD, 24));
        jLStatus.setForeground(Color.WHITE);
        cp.add(jLStatus);

        // Bordered container for the player panels, the end button, the category headers and the
        // point buttons.
        jPanel4.setBounds(0, 0, 1026, 553);
        jPanel4.setOpaque(false);
        jPanel4.setBorder(new LineBorder(Color.BLACK, 2, false));
        cp.add(jPanel4);

        jPSpieler1.setBounds(832, 72, 185, 89);
        jPSpieler1.setOpaque(true);
        jPSpieler1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.black));
        // Only player 1's panel starts highlighted, matching the initial turn index 0; the other
        // highlights are set later by showPunkte.
        jPSpieler1.setBackground(new Color(0xB8CFE5));
        jPanel4.add(jPSpieler1);

        jLName1.setBounds(8, 8, 174, 33);
        jLName1.setText("Spieler 1");
        jLName1.setFont(new Font("Dialog", Font.BOLD, 24));
        jLName1.setForeground(new Color(0x000080));
        jLName1.setHorizontalTextPosition(SwingConstants.CENTER);
        jPSpieler1.add(jLName1);

        jLPunkte1.setBounds(11, 48, 166, 33);
        jLPunkte1.setText("0 Punkte");
        jLPunkte1.setForeground(new Color(0x800000));
        jLPunkte1.setFont(new Font("Dialog", Font.BOLD, 24));
        jLPunkte1.setHorizontalTextPosition(SwingConstants.CENTER);
        jPSpieler1.add(jLPunkte1);

        jPSpieler2.setBounds(832, 160, 185, 89);
        jPSpieler2.setOpaque(true);
        jPSpieler2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.black));
        jPanel4.add(jPSpieler2);

        jLName2.setBounds(8, 8, 174, 33);
        jLName2.setText("Spieler 2");
        jLName2.setFont(new Font("Dialog", Font.BOLD, 24));
        jLName2.setForeground(new Color(0x000080));
        jLName2.setHorizontalTextPosition(SwingConstants.CENTER);
        jPSpieler2.add(jLName2);

        jLPunkte2.setBounds(11, 48, 166, 33);
        jLPunkte2.setText("0 Punkte");
        jLPunkte2.setFont(new Font("Dialog", Font.BOLD, 24));
        jLPunkte2.setForeground(new Color(0x800000));
        jLPunkte2.setHorizontalTextPosition(SwingConstants.CENTER);
        jPSpieler2.add(jLPunkte2);

        jPSpieler3.setBounds(832, 248, 185, 89);
        jPSpieler3.setOpaque(true);
        jPSpieler3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.black));
        jPSpieler3.setBackground(new Color(0xEEEEEE));
        jPanel4.add(jPSpieler3);

        jLName3.setBounds(8, 8, 174, 33);
        jLName3.setText("Spieler 3");
        jLName3.setFont(new Font("Dialog", Font.BOLD, 24));
        jLName3.setForeground(new Color(0x000080));
        jLName3.setHorizontalTextPosition(SwingConstants.CENTER);
        jPSpieler3.add(jLName3);

        jLPunkte3.setBounds(11, 48, 166, 33);
        jLPunkte3.setText("0 Punkte");
        jLPunkte3.setFont(new Font("Dialog", Font.BOLD, 24));
        jLPunkte3.setForeground(new Color(0x800000));
        jLPunkte3.setHorizontalTextPosition(SwingConstants.CENTER);
        jPSpieler3.add(jLPunkte3);

        jPSpieler4.setBounds(832, 336, 185, 89);
        jPSpieler4.setOpaque(true);
        jPSpieler4.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.black));
        jPSpieler4.setBackground(new Color(0xEEEEEE));
        jPanel4.add(jPSpieler4);

        jLName4.setBounds(8, 8, 174, 33);
        jLName4.setText("Spieler 4");
        jLName4.setFont(new Font("Dialog", Font.BOLD, 24));
        jLName4.setForeground(new Color(0x000080));
        jLName4.setHorizontalTextPosition(SwingConstants.CENTER);
        jPSpieler4.add(jLName4);

        jLPunkte4.setBounds(11, 48, 166, 33);
        jLPunkte4.setText("0 Punkte");
        jLPunkte4.setFont(new Font("Dialog", Font.BOLD, 24));
        jLPunkte4.setForeground(new Color(0x800000));
        jLPunkte4.setHorizontalTextPosition(SwingConstants.CENTER);
        jPSpieler4.add(jLPunkte4);

        jBEnde.setBounds(832, 432, 185, 49);
        jBEnde.setText("Spiel beenden");
        jBEnde.setMargin(new Insets(2, 2, 2, 2));
        jBEnde.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEnde_ActionPerformed(evt);
            }
        });
        jBEnde.setFont(new Font("Dialog", Font.BOLD, 24));
        jPanel4.add(jBEnde);

        // Must run first, because the title line and every category and question lookup below read
        // doc.
        readQuestions();
        // Expects the root element to have a Titel child, whose text is added to the header.
        jLabel1.setText("Quiz: "+doc.getRootElement().getChild("Titel").getValue());

        // Every row has the question count of the first category, so each other category needs at
        // least that many questions, or getTopic fails on a missing index.
        jBTopics = new JButton[getAnzKategorien()][getAnzTopics()];

        // Reuses the centering variables x and y as the column and row counters, since the window
        // position is already set.
        for (x=0; x<getAnzKategorien(); x++) {
            JPanel jPanel = new JPanel();
            // Category headers sit side by side in 193-pixel columns: the third category (x=2)
            // starts at 2+2*193 = 388.
            jPanel.setBounds(2+x*193, 85, 193, 65);
            jPanel.setOpaque(false);
            jPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.black));
            jPanel4.add(jPanel);

            JLabel jLabel = new JLabel();
            jLabel.setBounds(80, 60, 193, 64);
            jLabel.setText("<html><p width=190 align=center>"+getKategorie(x)+"</p></html>");
            jLabel.setHorizontalAlignment(SwingConstants.CENTER);
            jLabel.setFont(new Font("Dialog", Font.BOLD, 24));
            jPanel.add(jLabel);

            for (y=0; y<getAnzTopics(); y++) {
                jBTopics[x][y] = new JButton();

                // The button shows the question's Punkte text, which is also the number of points
                // awarded for it.
                jBTopics[x][y].setText(getTopic(x,y).getChild("Punkte").getValue());
                // Rows are 65 pixels high below the headers: question y=1 in column x=2 lies at
                // (388, 215).
                jBTopics[x][y].setBounds(2+x*193, 150+y*65, 193, 65);
                jBTopics[x][y].setMargin(new Insets(2, 2, 2, 2));
                jBTopics[x][y].setFont(new Font("Dialog", Font.BOLD, 36));
                jBTopics[x][y].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        button_ActionPerformed(evt);
                    }
                });
                jPanel4.add(jBTopics[x][y]);
            }
        }

        setResizable(false);
        // The board becomes visible before the player-count prompt, so the prompt appears over it.
        setVisible(true);

        // Resets the default of 4 to 0 so the loop always asks at least once.
        sp_anz = 0;
        while (sp_anz<2 || sp_anz>4) {
            String s = JOptionPane.showInputDialog("Bitte Anzahl der Spieler eingeben (2-4):");
            try {
                // Input that is not a number, including a cancelled prompt, throws and is ignored;
                // the loop keeps asking until the value is between 2 and 4.
                sp_anz = Integer.parseInt(s);
            }
            catch (Exception e) {}
        }

        // Players 1 and 2 are always shown; panels 3 and 4 appear only when the count reaches
        // them.
        jPSpieler4.setVisible(sp_anz>=4);
        jPSpieler3.setVisible(sp_anz>=3);
    }

    public void button_ActionPerformed(ActionEvent evt) {
        int x = 0;
        int y = 0;
        // Finds the indices of the clicked button; both stay 0 if no button matches.
        for (int i=0; i<getAnzKategorien(); i++) {
            for (int j=0; j<getAnzTopics(); j++) {
                if (evt.getSource()==jBTopics[i][j]) {
                    x = i;
                    y = j;
                }
            }
        }
        // Tracks who answers this question, starting with the player who picked it; akt_sp itself
        // changes only after a correct answer.
        int akt_f_sp = akt_sp;
        Element t = getTopic(x,y);
        // Richtig must be a number from 1 to 4 that matches the dialog's answer numbering, i.e.
        // the position of the right Antwort child.
        int richtig = Integer.parseInt(t.getChild("Richtig").getValue());

        // One dialog serves all attempts, so answers disabled after wrong picks stay disabled for
        // later players. The question element needs at least four Antwort children, in display
        // order.
        FrageGUI frage = new FrageGUI(this,
                t.getChild("Frage").getValue(),
                ((Element)t.getChildren("Antwort").get(0)).getValue(),
                ((Element)t.getChildren("Antwort").get(1)).getValue(),
                ((Element)t.getChildren("Antwort").get(2)).getValue(),
                ((Element)t.getChildren("Antwort").get(3)).getValue(),
                akt_f_sp+1);
        // Frage reihum stellen, bis die richtige Antwort gewählt wurde
        while (frage.getAntwort()!=richtig) {
            // Blocks here while the dialog is modal, until a button handler hides it.
            frage.setVisible(true);
            if (frage.getAntwort()!=richtig) {
                jLStatus.setText("<html>&nbsp;Die Antwort war leider falsch!</html>");
                // Passes the question to the next player, wrapping around: with 3 players, player
                // index 2 goes to (2+1)%3 = 0, shown as Spieler 1.
                akt_f_sp = (akt_f_sp+1)%sp_anz;
                frage.setSpieler(akt_f_sp+1);
                try {
                    // Waits 200 ms before the dialog is shown again to the next player.
                    Thread.sleep(200);
                }
                catch (Exception e) {}
            }
        }


        // The turn advances by exactly one player from the one who picked, even if another player
        // answered correctly.
        akt_sp = (akt_sp+1)%sp_anz;
        // The points are credited to the player who gave the right answer, not to the one who
        // picked the question.
        punkte[akt_f_sp] += Integer.parseInt(t.getChild("Punkte").getValue());
        jLStatus.setText("<html>&nbsp;Die Antwort ist richtig. Spieler "+(akt_f_sp+1)+" erhält "+
            Integer.parseInt(t.getChild("Punkte").getValue())+" Punkte. Spieler "+(akt_sp+1)+" wähle bitte eine Frage...</html>");
        ((JButton) evt.getSource()).setEnabled(false);
        showPunkte();
    }

    public void jBEnde_ActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Writes all four score labels from punkte and highlights the panel of the player whose turn
     * it is, giving the rest the plain background. Hidden panels are updated too.
     */
    public void showPunkte() {
        jLPunkte1.setText(""+punkte[0]+" Punkte");
        jLPunkte2.setText(""+punkte[1]+" Punkte");
        jLPunkte3.setText(""+punkte[2]+" Punkte");
        jLPunkte4.setText(""+punkte[3]+" Punkte");

        if (akt_sp==0) {
            jPSpieler1.setBackground(new Color(0xB8CFE5));
        }
        else{
            jPSpieler1.setBackground(new Color(0xEFEFEF));
        }

        jPSpieler2.setBackground(new Color(0xEEEEEE));
        if (akt_sp==1) {
            jPSpieler2.setBackground(new Color(0xB8CFE5));
        }
        else{
            jPSpieler2.setBackground(new Color(0xEFEFEF));
        }

        if (akt_sp==2) {
            jPSpieler3.setBackground(new Color(0xB8CFE5));
        }
        else{
            jPSpieler3.setBackground(new Color(0xEFEFEF));
        }

        if (akt_sp==3) {
            jPSpieler4.setBackground(new Color(0xB8CFE5));
        }
        else{
            jPSpieler4.setBackground(new Color(0xEFEFEF));
        }
    }

    /*
     * Liefert Anzahl der <Kategorie Tags>
     */
    public int getAnzKategorien() {
        // Counts the Kategorie children of the root element; this sets the number of board
        // columns.
        return doc.getRootElement().getChildren("Kategorie").size();
    }

    /*
     * Liefert Name der x-ten Kategorie
     */
    public String getKategorie(int x) {
        // Categories are taken in document order; the column label comes from the name attribute.
        Element kat = (Element)doc.getRootElement().getChildren("Kategorie").get(x);

        return kat.getAttributeValue("name");
    }

    /*
     * Liefert die Anzahl der <Frage Tags> der ersten Kategorie.
     * Anmerkung: Annahme alle <Kategorie> Elemente enthalten gleich viele <Frage> Elemente.
     */
    public int getAnzTopics() {
        // Reads only the first category, so the file needs at least one Kategorie element.
        Element kat0 = (Element)doc.getRootElement().getChildren("Kategorie").get(0);

        return kat0.getChildren("Frage").size();
    }

    /*
     * Liefert das y-te <Frage> Element unter der x-ten Kategorie
     */
    public Element getTopic(int x, int y) {
        // Returns the outer Frage element; its own children Frage, Antwort, Richtig and Punkte
        // hold the question text, answers, answer number and points.
        Element kategorie = (Element)doc.getRootElement().getChildren("Kategorie").get(x);

        return (Element)kategorie.getChildren("Frage").get(y);
    }

    /*
     * Einlesen der Xml-Datei in doc (Instanz von org.jdom.Document)
     */
    public void readQuestions() {
        // Clears any earlier document, so after a failed parse doc stays null.
        doc = null;

        Quizspiel.class.getResourceAsStream("questions.xml");

        // The path is relative to the working directory the program is started from.
        File f = new File("questions.xml");

        try {
            SAXBuilder builder = new SAXBuilder();
            // JDOM parses the whole file into memory; parse and I/O errors are only printed.
            doc = builder.build(f);
        } catch (JDOMException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void main(String[] args) {
        // The constructor builds and shows the window and runs the player prompt.
        new Quizspiel("Quizspiel");
    }
}
