/**
 * Holds two shared defaults: the part-key prefix "n" and the image format "gif".
 */
public class DefaultParams {
	public static String barcodeKeyStr= "n";
	public static String barcodeImageFormat= "gif";
}
