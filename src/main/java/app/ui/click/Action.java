/*
 * A command with no arguments and no result, run by execute().
 */
package app.ui.click;

public interface Action {
    void execute();
}
