/*
 * A single I/O step that may throw IOException, with a do-nothing implementation.
 */
package actions;

import java.io.IOException;

public interface IoAction {
    void execute() throws IOException;

    final class NoOpAction implements IoAction {
        @Override
        public void execute() {
        }
    }
}
