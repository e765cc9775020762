/*
 * Checks that IoAction's NoOpAction runs execute without throwing.
 */
package actions;

import org.junit.Test;

public class IoActionTest {

    @Test
    public void noOpActionDoesNothing() throws Exception {
        IoAction action = new IoAction.NoOpAction();
        action.execute();
    }
}
