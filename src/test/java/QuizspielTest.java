/*
 * Plays the quiz game end to end as a player would: it starts Quizspiel.main on its own thread,
 * fills in the player-count prompts, then clicks point and answer buttons and checks label texts
 * and panel colours. Each look at Swing state goes through warte, which runs a probe on the event
 * dispatch thread every 50 ms until it gives a non-null value, so the checks wait for the game's
 * windows instead of racing them. The After method disposes every window so each test starts from
 * a fresh set.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives Quizspiel and FrageGUI as a player does, with the shipped questions.xml.
 */
public class QuizspielTest {

    @After
    public void schliessen() throws Exception {
        // invokeAndWait runs the disposal on the EDT and returns only after it has finished,
        // before the next test starts.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    public void startLaedtBrettUndFragtBisZurGueltigenSpielerzahl() throws Exception {
        // The input "x" is not a valid count, so starte must find a second prompt for "2" before
        // main's thread can end.
        Quizspiel spiel = starte("x", "2");
        assertTrue(labelTexte(spiel).contains("Quiz: Netzwerke"));
        List<String> punkteTasten = new ArrayList<>();
        for (JButton b : punkteTasten(spiel)) {
            punkteTasten.add(b.getText());
        }
        // Twelve buttons in tree order, in four groups of 100, 200 and 300.
        assertEquals(List.of("100", "200", "300", "100", "200", "300", "100", "200", "300", "100", "200", "300"),
                punkteTasten);
        List<JLabel> punkte = punkteLabels(spiel);
        // With two players, the panels for players 3 and 4 are hidden.
        assertTrue(punkte.get(1).getParent().isVisible());
        assertFalse(punkte.get(2).getParent().isVisible());
        assertFalse(punkte.get(3).getParent().isVisible());
    }

    @Test
    public void falscheAntwortGehtWeiterUndRichtigeBringtPunkte() throws Exception {
        Quizspiel spiel = starte("2");
        JButton taste = punkteTasten(spiel).get(0);
        // invokeLater lets this thread go on to answer while the click runs on the EDT.
        SwingUtilities.invokeLater(taste::doClick);
        // Player 1 answers wrong, so the turn passes to player 2, whose answer 1 is right.
        antworte(1, 2);
        antworte(2, 1);
        // The point button is disabled once its question has been used.
        warte(() -> taste.isEnabled() ? null : taste);
        List<JLabel> punkte = punkteLabels(spiel);
        assertEquals("0 Punkte", punkte.get(0).getText());
        assertEquals("100 Punkte", punkte.get(1).getText());
        assertTrue(labelTexte(spiel).toString().contains("Spieler 2 erhält 100 Punkte. Spieler 2 wähle"));
        // The highlight colour marks the panel of the player who chooses next.
        assertEquals(new Color(0xB8CFE5), punkte.get(1).getParent().getBackground());
        assertNotEquals(new Color(0xB8CFE5), punkte.get(0).getParent().getBackground());
    }

    @Test
    public void antwortReiheLaeuftUmUndWaehlerRuecktUmEins() throws Exception {
        Quizspiel spiel = starte("3");
        // Grundlagen 300: the right answer is the fourth.
        JButton taste = punkteTasten(spiel).get(2);
        SwingUtilities.invokeLater(taste::doClick);
        // With three players the answer turn wraps back to player 1 on the fourth try. Player 2
        // still chooses next, so the chooser moves on by one and not to the winner.
        antworte(1, 1);
        antworte(2, 2);
        antworte(3, 3);
        antworte(1, 4);
        warte(() -> taste.isEnabled() ? null : taste);
        assertEquals("300 Punkte", punkteLabels(spiel).get(0).getText());
        assertTrue(labelTexte(spiel).toString().contains("Spieler 1 erhält 300 Punkte. Spieler 2 wähle"));
    }

    @Test
    public void spielBeendenSchliesstDasFenster() throws Exception {
        Quizspiel spiel = starte("2");
        for (JButton b : finde(spiel, JButton.class)) {
            if (b.getText().equals("Spiel beenden")) {
                SwingUtilities.invokeAndWait(b::doClick);
            }
        }
        // After dispose the frame is no longer displayable, not just hidden.
        assertFalse(spiel.isVisible());
        assertFalse(spiel.isDisplayable());
    }

    /** Runs Quizspiel.main and answers each player prompt in turn. */
    private static Quizspiel starte(String... eingaben) throws Exception {
        // The loop below answers the prompts while main waits for them, so main cannot run on this
        // thread.
        Thread t = new Thread(() -> Quizspiel.main(new String[0]));
        t.start();
        for (String eingabe : eingaben) {
            // offenesFenster skips FrageGUI here, so a question window is not taken for a prompt.
            JDialog d = warte(() -> offenesFenster(JDialog.class));
            SwingUtilities.invokeAndWait(() -> {
                finde(d, JTextField.class).get(0).setText(eingabe);
                finde(d, JButton.class).get(0).doClick();
            });
        }
        // If the thread is still alive after ten seconds, main is still asking for the player
        // count.
        t.join(10000);
        assertFalse("Spielerzahl wird noch abgefragt", t.isAlive());
        return warte(() -> offenesFenster(Quizspiel.class));
    }

    /** Waits until the question dialog names the player, then presses answer 1 to 4. */
    private static void antworte(int spieler, int antwort) throws Exception {
        // Waiting for the player's name makes each click land only after the turn has passed to
        // that player.
        FrageGUI frage = warte(() -> {
            FrageGUI f = offenesFenster(FrageGUI.class);
            return f != null && labelTexte(f).contains("Spieler " + spieler + " entscheide dich!") ? f : null;
        });
        // Answer buttons are taken in tree order, so answer 1 is index 0.
        SwingUtilities.invokeAndWait(() -> finde(frage, JButton.class).get(antwort - 1).doClick());
    }

    private static <T extends Window> T offenesFenster(Class<T> typ) {
        for (Window w : Window.getWindows()) {
            boolean frage = w instanceof FrageGUI;
            // FrageGUI windows are skipped only when a plain JDialog is asked for.
            if (w.isShowing() && typ.isInstance(w) && (typ != JDialog.class || !frage)) {
                return typ.cast(w);
            }
        }
        return null;
    }

    /** The point buttons, category by category. */
    private static List<JButton> punkteTasten(Quizspiel spiel) {
        List<JButton> tasten = new ArrayList<>();
        for (JButton b : finde(spiel, JButton.class)) {
            // Only all-digit texts match, so "Spiel beenden" and other buttons are left out.
            if (b.getText().matches("\\d+")) {
                tasten.add(b);
            }
        }
        return tasten;
    }

    /** The four score labels, in player order; their parents are the player panels. */
    private static List<JLabel> punkteLabels(Quizspiel spiel) {
        List<JLabel> labels = new ArrayList<>();
        for (JLabel l : finde(spiel, JLabel.class)) {
            // The status line "… erhält 100 Punkte. …" does not end in " Punkte", so only the four
            // score labels match, hidden panels included.
            if (l.getText().endsWith(" Punkte")) {
                labels.add(l);
            }
        }
        assertEquals(4, labels.size());
        return labels;
    }

    private static List<String> labelTexte(Container c) {
        List<String> texte = new ArrayList<>();
        for (JLabel l : finde(c, JLabel.class)) {
            texte.add(l.getText());
        }
        return texte;
    }

    private static <T extends Component> List<T> finde(Container c, Class<T> typ) {
        List<T> gefunden = new ArrayList<>();
        // getComponents gives only direct children, so nested panels need the recursive call.
        for (Component k : c.getComponents()) {
            if (typ.isInstance(k)) {
                gefunden.add(typ.cast(k));
            }
            if (k instanceof Container) {
                gefunden.addAll(finde((Container) k, typ));
            }
        }
        return gefunden;
    }

    /** Polls on the EDT until the value is there, for at most ten seconds. */
    private static <T> T warte(Callable<T> wert) throws Exception {
        // 200 tries with 50 ms sleeps give the ten-second limit, plus the time spent on the EDT.
        for (int i = 0; i < 200; i++) {
            // A one-element array carries the result out, because the lambda cannot assign a local
            // variable.
            Object[] ergebnis = new Object[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    ergebnis[0] = wert.call();
                } catch (Exception e) {
                    // Runnable cannot throw checked exceptions, so the exception is wrapped and
                    // reaches the caller through invokeAndWait's InvocationTargetException.
                    throw new RuntimeException(e);
                }
            });
            if (ergebnis[0] != null) {
                @SuppressWarnings("unchecked")
                T t = (T) ergebnis[0];
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Zeitüberschreitung");
    }
}
