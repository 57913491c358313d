package unnamed;

/**
 * App utilities. Lastpage only constructs it.
 */
public class AppUtils {
}
