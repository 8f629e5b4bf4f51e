/*
 * Declares the public class AppState, which has no fields or methods.
 */
package app.model.state.shared;

public class AppState {
}
