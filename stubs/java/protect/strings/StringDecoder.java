package protect.strings;

/**
 * Stand-in for the string-protection runtime, whose key this project does not have. It decodes
 * nothing: decode returns its argument unchanged, so DownloadHelper's encoded table loads as it is.
 */
public class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
