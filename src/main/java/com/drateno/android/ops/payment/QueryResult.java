package com.drateno.android.ops.payment;

/**
 * Outcome of one order-status check, telling the caller's polling loop whether to go on.
 */
public enum QueryResult {
    /** Paid: stop polling. */
    STOP_LOOP_SUCCESSFUL,
    /** Paid, reported through the game's sync call: stop polling. */
    STOP_LOOP_SUCCESSFUL_SYNCHRO,
    /** Not paid / refused: stop polling. */
    STOP_LOOP_FAILED,
    /** The server cannot tell yet (error_code 10): stop polling, state unknown. */
    STOP_LOOP_UNKNOWN,
    /** Not checked yet: poll again. */
    CONTINUE_LOOP_UNKNOWN,
    /** No answer from the server. */
    NET_ERROR
}
