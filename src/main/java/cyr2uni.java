/**
 * Swaps characters between two alphabets by position: convert replaces each character found in
 * cyrCharSet with the one at the same index in uniCharSet, and deconvert does the reverse.
 * Characters in neither set pass through unchanged, and null gives an empty string. PreparePdf
 * applies deconvert before encoding, and SerialComm applies convert after decoding.
 */
public class cyr2uni {
	public static String cyrCharSet = "абжчдеяфэьщхыиъкглмноюпрсштуцвйзАБЖЧДЕЯФЭЬЩХЫИЪКГЛМНОЮПРСШТУЦВЙЗ";
	public static String uniCharSet = "abcçdeəfgğhxıijkqlmnoöprsştuüvyzABCÇDEƏFGĞHXIİJKQLMNOÖPRSŞTUÜVYZ";

    public static String convert(String cyrString)
    {
    	String result = "";
    	if(cyrString != null )
    	{
        	for(int i =0; i<cyrString.length(); i++)
        	{
        		int ind = cyrCharSet.indexOf(cyrString.substring(i,i+1));
        		if(ind == -1) 
        			result += cyrString.substring(i,i+1);
        		else
        			result += uniCharSet.substring(ind,ind+1);
        	}
        	return result;
    	}
        else {
        	return result;
        }
    }
    
    public static String deconvert(String uniString)
    {
    	String result = "";
    	if(uniString != null )
    	{
        	for(int i =0; i<uniString.length(); i++)
        	{
        		int ind = uniCharSet.indexOf(uniString.substring(i,i+1));
        		if(ind == -1) 
        			result += uniString.substring(i,i+1);
        		else
        			result += cyrCharSet.substring(ind,ind+1);
        	}
        	return result;
    	}
        else {
        	return result;
        }
    }

}
