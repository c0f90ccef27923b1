import com.aspose.barcode.BarCodeInfo;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;

public class BarCodeReader {
	public BarCodeReader() {

	}

	/**
	 * Reads with one given symbology only; returns at most the first code text, or an empty vector
	 * on failure.
	 */
	public static Vector recogniteBarCodeImage(String fileName, long symboligy) {
		Vector res = new Vector();
		Image img = new ImageIcon(fileName).getImage();
		try {
			com.aspose.barcode.BarCodeReader reader = new com.aspose.barcode.BarCodeReader(img);
			reader.setSymbology(symboligy);
			BarCodeInfo[] results = reader.read();

			// only the first recognised barcode of the image is taken
			if (results.length > 0)
				res.addElement(results[0].getCodeText());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static void main(String[] args) {

	}
	

	/**
	 * Joins the elements with no separator; an empty array gives "".
	 */
	public static String arrayToString(String[] array) {
		String res = "";
		for (int k = 0; k < array.length; k++) {
			res += array[k];
		}
		return res;
	}

	
		// bu method qarisiq yigila bilecek oxunmus barkodlari lazimi yerde yigib nezere alinan stringe cevirilir.
	public static String getBarcodeDecodedXml(String decodedBarcodeText){
		// Throws on text shorter than nine characters. Reads the count from characters 5 to 8, after
		// the leading "n" and the part number, and requires every key from "n0001" + count up to
		// that number to occur. Found keys are removed, and one missing key empties the result.
		String resXmlStr= decodedBarcodeText;
		String keySt= decodedBarcodeText.substring(0,1);
		if (keySt.equals("n")){
			String saySt= decodedBarcodeText.substring(5,9);
			Vector decodedVector = new Vector();
			for (int i = 0; i< Integer.parseInt(saySt); i++){
				decodedVector.addElement("n"+numberFormatter(i+1)+saySt);
			}
			
			for(int i= 0; i< decodedVector.size(); i++){
				String val= decodedVector.elementAt(i).toString();
				int existsIndex= decodedBarcodeText.indexOf(val);
				if (existsIndex > -1){
					resXmlStr = resXmlStr.replaceAll(val, "");
				}else{ //siliririk hamisini neyse deyisek heqiqi strixkoddakini yezirsen bas deyiris qalanlari yeni eks orniler siliriz.
					System.out.println("Strix kodlarin hamisi oxunmayib!");
					resXmlStr= "";
				}
			}
		}else{
			System.out.println("Birinci strix kod qeydiyyatdan kecmelidir!");
			resXmlStr= "";
		}
		return resXmlStr;
	}
	
	
	public static String numberFormatter(int i) {
		String val = String.valueOf(i);
		int len = val.length();
		String tmpZero = "";
		String zero = "0";
		for (int k = len; k < 4; k++) {
			tmpZero += zero;
		}
		val = tmpZero + val;
		return val;
	}
	
	

}// end class
