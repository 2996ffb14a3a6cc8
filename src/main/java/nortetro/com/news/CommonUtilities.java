package nortetro.com.news;

/**
 * Made by MainActivity when it registers with the push service; nothing of it is called.
 */
public class CommonUtilities {
}
