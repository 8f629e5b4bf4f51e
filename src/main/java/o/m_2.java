package o;

/**
 * Declares the public class m_2, which has no fields or methods.
 */
public class m_2 {
}
