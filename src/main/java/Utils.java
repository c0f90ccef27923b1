import java.util.UUID;

/**
 * Small helpers shared by the programs.
 */
public class Utils {

	// a unique id, used as the file name of each barcode image
	public static String generateId() {
		return UUID.randomUUID().toString();
	}
}
