package com.meltalio.ambjriscore.util;

import java.util.Calendar;
import java.util.Date;

public class HolidayChecker {

    private static int [][] EASTER_TABLE = {
//    	Lower  Upper	M	N    	scope of validity values of M and N 
    	{1583,	1699,	22,	2},
    	{1700,	1799,	23,	3},
    	{1800,	1899,	23,	4},
    	{1900,	2099,	24,	5},
    	{2100,	2199,	24,	6},
    	{2200,	2299,	25,	0},
    	{2300,	2399,	26,	1},
    	{2400,	2499,	25,	1}
    };

    /**
     * Computes the date of holiday Easter.
     * Period of validity: 1583 - 2499
     * @param year the year
     * @return the Easter Sunday of the given year
     */
    public static Date easterDate(int year) {
    	int[] s = null;
    	for(int i = 0; i < EASTER_TABLE.length; ++i) {
    		int[] t = EASTER_TABLE[i];
    		if (t[0] <= year && year <= t[1]) {
    			s = t;
    			break;
    		}
    	}
   			
    	int a = year % 19;
    	int b = year % 4;
    	int c = year % 7;
    	  
    	// Gauss method: s[2] and s[3] are the M and N for the year's century band, so s is null
    	// and this throws for years outside 1583 to 2499.
    	int d = (19 * a + s[2]) % 30;
    	int e = (2 * b + 4 * c + 6 * d + s[3]) % 7;
        
        // Days after March 22, e.g. 2024 gives a=10, b=0, c=1, d=4, e=1, so 5 and Easter is March
        // 31.
        int easter_sunday = d+e;

        // Starts from the current moment, so any field not set below keeps today's value.
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND,0);
        c1.set(Calendar.SECOND,0);
        c1.set(Calendar.MINUTE,0);
        // HOUR is the 12-hour field; AM_PM keeps its current value, so in the afternoon the result
        // lands at noon.
        c1.set(Calendar.HOUR,0);

        // Sums below 10 stay in March as days 22 to 31.
        if (easter_sunday < 10) {
        	c1.set(Calendar.MONTH,Calendar.MARCH);
        	easter_sunday +=22;
        }
        else {
            // Sums of 10 or more map to April days 1 and up.
            easter_sunday -= 9;
        	c1.set(Calendar.MONTH,Calendar.APRIL);
        	// there are two exceptions, to which the M-, N-values don't apply.
            if ((easter_sunday == 26) || ((easter_sunday == 25) && (d == 28) && (e == 6) && (a > 10))) 
                easter_sunday-=7;
        }
        // Day is set before year; Calendar resolves all fields only at getTime, so the order does
        // not matter here.
        c1.set(Calendar.DAY_OF_MONTH,easter_sunday);
        c1.set(Calendar.YEAR,year);
        return c1.getTime();			
    }
    
    public static boolean isEasterMonday(String data) {
    	// Expects "dd/mm/yyyy"; separators are not checked, and any non-digit field makes the
    	// method return false.
    	if (data.length()<10) return false;
    	String gg=data.substring(0, 2);
    	String mm=data.substring(3, 5);
    	String aaaa=data.substring(6, 10);
    	try {
    		int ggI=Integer.parseInt(gg);
    		int mmI=Integer.parseInt(mm);
    		int aaaaI=Integer.parseInt(aaaa);

    		// Throws for years outside the table range instead of returning false.
    		Date easterDate = easterDate(aaaaI);
    		Calendar easterMonday = Calendar.getInstance();
    		easterMonday.setTime(easterDate);
    		// Easter Monday is the day after Easter; add rolls March 31 over into April 1.
    		easterMonday.add(Calendar.DAY_OF_MONTH, 1);
    		// MONTH is zero-based, hence the +1 to compare with the parsed month.
    		if (mmI==easterMonday.get(Calendar.MONTH)+1 && ggI==easterMonday.get(Calendar.DAY_OF_MONTH)) return true;
    		
    	} catch (NumberFormatException e) {
    	}
    	
    	return false;
    }
    
    /**
     * Check if the specified date is between start and end dates
     * Format: "gg/mm/yyyy"
     * @param data date to check
     * @param dataSt start date, or null for no lower bound
     * @param dataEnd end date, or null for no upper bound
     * @return true if the date is within the range
     */
    public static boolean isWithinRange(String data, String dataSt, String dataEnd) {
    	// Only the checked date is length-tested; a short bound throws
    	// StringIndexOutOfBoundsException.
    	if (data.length()<10) return false;
    	String gg=data.substring(0, 2);
    	String mm=data.substring(3, 5);
    	String aaaa=data.substring(6, 10);
    	try {
    		int ggI=Integer.parseInt(gg);
    		int mmI=Integer.parseInt(mm);
    		int aaaaI=Integer.parseInt(aaaa);
    		
    		Calendar cDate = Calendar.getInstance();
    		cDate.set(Calendar.MILLISECOND,0);
    		cDate.set(Calendar.SECOND,0);
    		cDate.set(Calendar.MINUTE,0);
    		cDate.set(Calendar.HOUR,0);
    		cDate.set(Calendar.DAY_OF_MONTH,ggI);
    		// Calendar is lenient by default, so a day or month out of range rolls over into a
    		// later date instead of failing.
    		cDate.set(Calendar.MONTH,mmI-1);
    		cDate.set(Calendar.YEAR,aaaaI);
    		Date date = cDate.getTime();
    		boolean rVal=true;
        	if (dataSt!=null) {
        		String ggSt=dataSt.substring(0, 2);
        		String mmSt=dataSt.substring(3, 5);
        		String aaaaSt=dataSt.substring(6, 10);
        		int ggStI=Integer.parseInt(ggSt);
        		int mmStI=Integer.parseInt(mmSt);
        		int aaaaStI=Integer.parseInt(aaaaSt);

        		Calendar cDateSt = Calendar.getInstance();
        		cDateSt.set(Calendar.MILLISECOND,0);
        		cDateSt.set(Calendar.SECOND,0);
        		cDateSt.set(Calendar.MINUTE,0);
        		cDateSt.set(Calendar.HOUR,0);
        		cDateSt.set(Calendar.DAY_OF_MONTH,ggStI);
        		cDateSt.set(Calendar.MONTH,mmStI-1);
        		cDateSt.set(Calendar.YEAR,aaaaStI);
           		Date dateSt = cDateSt.getTime();
           		// The bounds are inclusive: a date equal to the start still passes.
           		rVal&=!dateSt.after(date);
       		}
        	if (dataEnd!=null) {
        		String ggEnd=dataEnd.substring(0, 2);
        		String mmEnd=dataEnd.substring(3, 5);
        		String aaaaEnd=dataEnd.substring(6, 10);
        		int ggEndI=Integer.parseInt(ggEnd);
        		int mmEndI=Integer.parseInt(mmEnd);
        		int aaaaEndI=Integer.parseInt(aaaaEnd);

        		Calendar cDateEnd = Calendar.getInstance();
        		cDateEnd.set(Calendar.MILLISECOND,0);
        		cDateEnd.set(Calendar.SECOND,0);
        		cDateEnd.set(Calendar.MINUTE,0);
        		cDateEnd.set(Calendar.HOUR,0);
        		cDateEnd.set(Calendar.DAY_OF_MONTH,ggEndI);
        		cDateEnd.set(Calendar.MONTH,mmEndI-1);
        		cDateEnd.set(Calendar.YEAR,aaaaEndI);
           		Date dateEnd = cDateEnd.getTime();
           		// A date equal to the end still passes.
           		rVal&=!dateEnd.before(date);
       		}
        	return rVal;    		
    	} catch (NumberFormatException e) {
    	}
    	// Reached when any field, including a bound, is not a number.
    	return false;
    }

    /**
     * Checks if the specified date is on the specified day of week
     * @param data Date
     * @param dayOfWeek Day Of Week (Calendar.SUNDAY ... Calendar.SATURDAY)
     * @return true if the date falls on the given day of week
     */
    public static boolean matchesDayOfWeek(String data, int dayOfWeek) {
       	if (data.length()<10) return false;
    	String gg=data.substring(0, 2);
    	String mm=data.substring(3, 5);
    	String aaaa=data.substring(6, 10);
    	try {
    		int ggI=Integer.parseInt(gg);
    		int mmI=Integer.parseInt(mm);
    		int aaaaI=Integer.parseInt(aaaa);
    		
    		Calendar cDate = Calendar.getInstance();
    		cDate.set(Calendar.MILLISECOND,0);
    		cDate.set(Calendar.SECOND,0);
    		cDate.set(Calendar.MINUTE,0);
    		cDate.set(Calendar.HOUR,0);
    		cDate.set(Calendar.DAY_OF_MONTH,ggI);
    		cDate.set(Calendar.MONTH,mmI-1);
    		cDate.set(Calendar.YEAR,aaaaI);

    		// The day of week comes from the date fields only; the time fields left over do not
    		// change it.
    		return (dayOfWeek == cDate.get(Calendar.DAY_OF_WEEK));
    		
    	} catch (NumberFormatException e) {
    	}
    	return false;    	
    }
    
    public static boolean isHoliday(String data) {
    	if (data.length()<10) return false;
    	String gg=data.substring(0, 2);
    	String mm=data.substring(3, 5);
    	String aaaa=data.substring(6, 10);
    	try {
    		int ggI=Integer.parseInt(gg);
    		int mmI=Integer.parseInt(mm);
    		int aaaaI=Integer.parseInt(aaaa);
    		
    		Calendar cDate = Calendar.getInstance();
    		cDate.set(Calendar.MILLISECOND,0);
    		cDate.set(Calendar.SECOND,0);
    		cDate.set(Calendar.MINUTE,0);
    		cDate.set(Calendar.HOUR,0);
    		cDate.set(Calendar.DAY_OF_MONTH,ggI);
    		cDate.set(Calendar.MONTH,mmI-1);
    		cDate.set(Calendar.YEAR,aaaaI);
    		
    		// Reading back the fields after leniency means overflowing input such as 32/12 is
    		// tested as the date it rolls into. Fixed-date holidays only; Easter Monday is checked
    		// apart.
    		return (Calendar.JANUARY==cDate.get(Calendar.MONTH) && 1==cDate.get(Calendar.DAY_OF_MONTH)   ||	//	01/01/aaaa Capodanno
    			    Calendar.JANUARY==cDate.get(Calendar.MONTH) && 6==cDate.get(Calendar.DAY_OF_MONTH)   ||	//	06/01/aaaa Epifania
    			    Calendar.APRIL==cDate.get(Calendar.MONTH) && 25==cDate.get(Calendar.DAY_OF_MONTH)  ||	//	25/04/aaaa Festa della Liberaz.
    			    Calendar.MAY==cDate.get(Calendar.MONTH) && 1==cDate.get(Calendar.DAY_OF_MONTH)      ||	//	01/05/aaaa Festa del lavoro
    			    Calendar.JUNE==cDate.get(Calendar.MONTH) && 2==cDate.get(Calendar.DAY_OF_MONTH)     ||	//	02/06/aaaa Festa della repubblica
    			    Calendar.AUGUST==cDate.get(Calendar.MONTH) && 15==cDate.get(Calendar.DAY_OF_MONTH)  ||	//	15/08/aaaa Festa dell'Assunzione
    			    Calendar.NOVEMBER==cDate.get(Calendar.MONTH) && 1==cDate.get(Calendar.DAY_OF_MONTH) ||	//	01/11/aaaa Festa di Tutti i Santi
    			    Calendar.DECEMBER==cDate.get(Calendar.MONTH) && 8==cDate.get(Calendar.DAY_OF_MONTH) ||	//	08/12/aaaa Immacolata Concezione
    			    Calendar.DECEMBER==cDate.get(Calendar.MONTH) && 25==cDate.get(Calendar.DAY_OF_MONTH)||	//	25/12/aaaa Natale di Gesù
    			    Calendar.DECEMBER==cDate.get(Calendar.MONTH) && 26==cDate.get(Calendar.DAY_OF_MONTH));	//	26/12/aaaa S. Stefano

    	} catch (NumberFormatException e) {
    	}
    	return false;
    }

}
