/*
 * Helpers every test class relies on: start waits for the launched window, all and find search the
 * component tree depth-first, and mainTabs and table locate widgets by tab title and shape. click
 * and run perform an action on the event thread while the test thread polls for the dialogs it
 * opens, records each message and answers them in order, with press, type and choose building
 * those answers. The clipboard helpers use the system clipboard, so tests that paste or copy share
 * its content.
 */
package torvitia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/** Test helper: starts the program as main does and drives its window as a user would. */
final class Ui {

    private Ui() {
    }

    static MainFrame start() throws Exception {
        // Earlier windows are disposed so the search below cannot return one left by a previous
        // test.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
        MainFrame.main(new String[0]);
        // Polls up to 200 times at 50 ms, about ten seconds, for a showing MainFrame.
        for (int i = 0; i < 200; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainFrame && f.isShowing()) {
                    // An empty invokeAndWait lets events already queued on the event thread, such
                    // as the rest of the window setup, finish first.
                    SwingUtilities.invokeAndWait(() -> { });
                    return (MainFrame) f;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the window did not open");
    }

    /**
     * Depth-first over children in component order; the root itself is not tested, and matches
     * nested inside a matching container are included too.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> filter) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && filter.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type, filter));
            }
        }
        return found;
    }

    /**
     * Returns the first match in that order; none is an AssertionError.
     */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> filter) {
        List<T> found = all(root, type, filter);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " found");
        }
        return found.get(0);
    }

    static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    static JTabbedPane mainTabs(MainFrame frame) {
        // The main tab pane is recognized only by having exactly 13 tabs.
        return find(frame, JTabbedPane.class, t -> t.getTabCount() == 13);
    }

    /** The table shown in the main tab whose title is given; index picks among several. */
    static TableModel table(MainFrame frame, String tab, int index) {
        JTabbedPane tabs = mainTabs(frame);
        Container panel = (Container) tabs.getComponentAt(tabs.indexOfTab(tab));
        // Skips tables without columns and one-column tables headed N°, so index counts only data
        // tables.
        return all(panel, JTable.class, t -> t.getModel().getColumnCount() > 0
                && !(t.getModel().getColumnCount() == 1 && "N°".equals(t.getColumnName(0)))).get(index).getModel();
    }

    /**
     * Clicks the button on the event thread and answers each dialog it opens with the next answer;
     * a dialog with no answer left gets its first option (OK / Yes). Returns each dialog's message.
     */
    @SafeVarargs
    static List<String> click(MainFrame frame, String text, Consumer<JDialog>... answers) throws Exception {
        AbstractButton b = button(frame, text);
        return run(b::doClick, answers);
    }

    @SafeVarargs
    static List<String> run(Runnable action, Consumer<JDialog>... answers) throws Exception {
        LinkedList<Consumer<JDialog>> left = new LinkedList<>(Arrays.asList(answers));
        List<String> messages = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        // The action is queued rather than run here because a modal dialog blocks the event thread
        // inside doClick; the test thread stays free to see and answer it.
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } finally {
                // Set even when the action throws, so the loop below still ends.
                done.set(true);
            }
        });
        List<Window> seen = new ArrayList<>();
        // Gives up after 60 seconds, listing the messages seen so far.
        long end = System.currentTimeMillis() + 60000;
        while (!done.get()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the action did not end: " + messages);
            }
            for (Window w : Window.getWindows()) {
                // seen keeps each dialog handled once while it is still showing.
                if (w instanceof JDialog && w.isShowing() && !seen.contains(w)) {
                    seen.add(w);
                    JDialog d = (JDialog) w;
                    List<JOptionPane> panes = all(d.getContentPane(), JOptionPane.class, p -> true);
                    // The message is the option pane's message, or the dialog title when there is
                    // none.
                    messages.add(panes.isEmpty() ? d.getTitle() : String.valueOf(panes.get(0).getMessage()));
                    Consumer<JDialog> answer = left.isEmpty() ? Ui::firstOption : left.removeFirst();
                    // The answer runs on the event thread, where the modal dialog's own event loop
                    // processes it.
                    SwingUtilities.invokeLater(() -> answer.accept(d));
                }
            }
            Thread.sleep(30);
        }
        // Flushes events the action queued before the caller reads the window.
        SwingUtilities.invokeAndWait(() -> { });
        return messages;
    }

    static void firstOption(JDialog d) {
        List<JOptionPane> panes = all(d.getContentPane(), JOptionPane.class, p -> true);
        // A dialog without an option pane is simply closed.
        if (panes.isEmpty()) {
            d.dispose();
            return;
        }
        JOptionPane pane = panes.get(0);
        Object[] options = pane.getOptions();
        // With standard buttons OK_OPTION is set, which has the same value as YES_OPTION; with
        // custom options the first one is chosen, and setting the value closes a dialog created
        // from the pane.
        pane.setValue(options == null ? Integer.valueOf(JOptionPane.OK_OPTION) : options[0]);
    }

    /** An answer that presses the button of that text in the dialog. */
    static Consumer<JDialog> press(String text) {
        return d -> button(d, text).doClick();
    }

    /** An answer that types the text into the dialog's input field and presses OK. */
    static Consumer<JDialog> type(String text) {
        return d -> {
            find(d, JTextField.class, f -> true).setText(text);
            button(d, "OK").doClick();
        };
    }

    /** An answer that picks the item in the dialog's combo box and presses OK. */
    static Consumer<JDialog> choose(String item) {
        return d -> {
            find(d, JComboBox.class, c -> true).setSelectedItem(item);
            button(d, "OK").doClick();
        };
    }

    static void setClipboard(String text) {
        // Replaces the system clipboard content with the text, with no owner to notify.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    static String clipboard() throws Exception {
        // Reads the clipboard as a string; fails if it holds no text.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
}
