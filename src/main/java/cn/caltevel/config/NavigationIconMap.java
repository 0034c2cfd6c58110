/*
 * Chooses an icon name for a Navigation record by joining five of its attributes into an
 * underscore-separated string and testing that string against regex rule tables. Three
 * LinkedHashMaps hold the rules and are filled once in the static block. resolveIconName picks one
 * table by comparing HBZL with three MarkTypes labels, then passes the string to matchPattern,
 * which returns the value of the first rule that matches in full. Insertion order matters because
 * an earlier, broader rule hides any later rule it also covers. The tables are public and mutable,
 * so entries added at runtime are tried after the built-in ones.
 */
package cn.caltevel.config;

import cn.caltevel.entity.Navigation;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.MarkTypes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class NavigationIconMap {
	// 键为正则表达式，匹配 "SZWZDM_Hbz_Hbfjlx_Hbxz_Hbys" 组合串，值为图标名；按插入顺序匹配
	public static Map<String, String> tertiaryPatterns = new LinkedHashMap<String, String>();
	public static Map<String, String> secondaryPatterns = new LinkedHashMap<String, String>();
	public static Map<String, String> primaryPatterns = new LinkedHashMap<String, String>();

	static {
		// This rule must stay above 2_5_3_.+_.+ further down. In the reverse order, the string
		// 2_5_3_2_1 would hit the broader rule first and return boylat03_green, so
		// navigation_black would never be returned.
		primaryPatterns.put("2_5_3_2_.+", "navigation_black");
		primaryPatterns.put("2_1_1_.+_.+", "boyspp03_green");
		primaryPatterns.put("2_2_1_.+_.+", "boyspp04");
		primaryPatterns.put("2_4_3_.+_.+", "boylat09");
		primaryPatterns.put("2_5_1_.+_.+", "boylat01");
		primaryPatterns.put("2_5_2_.+_.+", "litflt91");
		primaryPatterns.put("2_5_3_.+_.+", "boylat03_green");
		primaryPatterns.put("2_6_1_.+_.+", "boylat02");
		primaryPatterns.put("2_6_2_.+_.+", "litflt92");
		primaryPatterns.put("2_6_3_.+_.+", "boylat04");
		primaryPatterns.put("2_7_.+_.+_.+", "boyspp09");
		primaryPatterns.put("2_8_.+_.+_.+", "boyspp10");
		primaryPatterns.put("2_11_1_.+_.+", "boyspp51");
		primaryPatterns.put("2_11_2_.+_.+", "boyspp20");

		tertiaryPatterns.put("2_14_.+_2_6", "boyspp02");
		tertiaryPatterns.put("2_27_.+_2_6", "boyspp02");
		tertiaryPatterns.put("2_33_.+_2_6", "boyspp02");

		tertiaryPatterns.put("2_101_.+_1_.+", "boyspp08");
		tertiaryPatterns.put("2_101_.+_4_.+", "boyspp07");

		secondaryPatterns.put("2_5_.+_.+_1", "boyspp05");
		secondaryPatterns.put("2_5_.+_.+_3", "boyspp06");

		// Rules whose first field is 1 share this table with the rules starting with 2. The
		// leading digits keep the two sets apart because every match must cover the whole string.
		primaryPatterns.put("1_1_.+_1_.+", "bcnspp61");
		primaryPatterns.put("1_1_.+_3_.+", "bcnspp14");
		primaryPatterns.put("1_2_.+_1_.+", "bcnspp62");
		primaryPatterns.put("1_2_.+_3_.+", "bcnspp15");
		primaryPatterns.put("1_3_.+_.+_.+", "bcnspp55");
		primaryPatterns.put("1_4_.+_.+_.+", "bcnspp56");
		primaryPatterns.put("1_5_.+_1_.+", "bcnspp10");
		primaryPatterns.put("1_5_.+_3_.+", "bcnspp11");
		primaryPatterns.put("1_5_.+_100_.+", "bcnspp57");
		primaryPatterns.put("1_6_.+_1_.+", "bcnspp32");
		primaryPatterns.put("1_6_.+_3_.+", "bcnspp33");
		primaryPatterns.put("1_6_.+_100_.+", "bcnspp58");
		primaryPatterns.put("1_7_.+_.+_.+", "bcnspp16");
		primaryPatterns.put("1_8_.+_.+_.+", "bcnspp17");
		primaryPatterns.put("1_9_.+_.+_.+", "bcnspp63_red");
		primaryPatterns.put("1_10_.+_.+_.+", "bcnspp63_red");
		primaryPatterns.put("1_11_.+_.+_.+", "bcnspp52");
		primaryPatterns.put("1_12_.+_.+_1", "bcnspp92");
		primaryPatterns.put("1_12_.+_.+_3", "bcnspp91");
		

		// This rule accepts any string that begins with 1_6_, so any 1_6 rule placed after it in
		// this table could never be reached.
		tertiaryPatterns.put("1_6_.+_.+_.+", "bcnspp68_red");
		tertiaryPatterns.put("1_14_.+_.+_6", "bcnspp95");
		tertiaryPatterns.put("1_27_.+_.+_6", "bcnspp95");
		tertiaryPatterns.put("1_33_.+_.+_6", "bcnspp95");
		tertiaryPatterns.put("1_100_.+_.+_.+", "bcnspp69_red");

		secondaryPatterns.put("1_1_.+_.+_.+", "bcnspp70");
		secondaryPatterns.put("1_2_.+_.+_.+", "bcnspp90");
		secondaryPatterns.put("1_3_.+_.+_.+", "bcnspp65");
		secondaryPatterns.put("1_5_.+_.+_1", "bcnspp93");
		secondaryPatterns.put("1_5_.+_.+_3", "bcnspp94");
		// The specific rule ending _3_3 precedes 1_7_.+_.+_3. Swapped, the string 1_7_x_3_3 would
		// return bcnspp96 instead of bcnspp71.
		secondaryPatterns.put("1_7_.+_3_3", "bcnspp71");
		secondaryPatterns.put("1_7_.+_.+_3", "bcnspp96");
	}

	/**
	 * 由航标属性拼出组合串，按 HBZL 选择规则表匹配图标名；未匹配时返回空串并记录组合串
	 */

	public static String resolveIconName(Navigation navigation) {
		// Stays empty unless HBZL equals one of the three labels below, so an unknown HBZL also
		// yields "".
		String pattern = "";
		// Despite its name, SZWZDM holds getHBZL(), which selects the table and must be non-null
		// because equals is called on it. SZWZDM2 holds getSZWZDM(), which becomes the first
		// field.
		String SZWZDM = navigation.getHBZL();
		String SZWZDM2 = navigation.getSZWZDM();

		/**
		 * 航标组合串，空属性以 ".+" 通配
		 */
		StringBuilder hbzh_str = new StringBuilder();

		// There is no null check here. A null value is written as the text "null_" by string
		// concatenation, and that string fits no rule, since every rule starts with a digit.
		hbzh_str.append(SZWZDM2 + "_");

		String cc = navigation.getHbz();
		if (cc != null && !cc.equals("")) {
			hbzh_str.append(cc + "_");
		} else {
			hbzh_str.append(".+_");
		}

		String zhbzl = navigation.getHbfjlx();
		if (zhbzl != null && !zhbzl.equals("")) {
			hbzh_str.append(zhbzl + "_");
		} else {
			hbzh_str.append(".+_");
		}

		String hbys_str = navigation.getHbxz();
		if (hbys_str != null && !hbys_str.equals("")) {
			hbzh_str.append(hbys_str + "_");
		} else {
			hbzh_str.append(".+_");
		}

		String hbsz_str = navigation.getHbys();
		if (hbsz_str != null && !hbsz_str.equals("")) {
			// Every ",0" is removed before matching. For example, "3,0" becomes "3", so the string
			// 1_5_x_x_3 can reach the rules that end in _3.
			hbzh_str.append(hbsz_str.replace(",0", ""));
		} else {
			hbzh_str.append(".+");
		}

		String hbzh = hbzh_str.toString();
		
		// Example: SZWZDM "2", Hbz "5", Hbfjlx "3", Hbxz "2" and Hbys "1" give 2_5_3_2_1. If HBZL
		// equals navigationLabel, the first primary rule returns navigation_black.
		if (SZWZDM.equals(MarkTypes.navigationLabel)) {
			pattern = matchPattern(primaryPatterns, hbzh);
		} else if (SZWZDM.equals(MarkTypes.signalLabel)) {
			pattern = matchPattern(secondaryPatterns, hbzh);
		} else if (SZWZDM.equals(MarkTypes.specialLabel)) {
			pattern = matchPattern(tertiaryPatterns, hbzh);
		}

		// An empty result is logged both when no rule matched and when HBZL fit no label, and the
		// log message includes the combined string.
		if (pattern.equals("")) {
			AppLogger.logWarning("航标组合:" + hbzh);
		}
		return pattern;
	}

	/**
	 * 返回第一个在 str 中找到匹配的规则对应的值，无匹配时返回空串
	 */

	public static String matchPattern(Map<String, String> map, String str) {
		String pattern = "";
		// Each rule is compiled again on every call. An empty map skips the loop and returns "".
		for (String rule : map.keySet()) {
			// matches() tests the whole string, so a rule cannot hit only a substring of it.
			// ".+" can also span underscores, so one wildcard may absorb several fields.
			if (Pattern.compile(rule).matcher(str).matches()) {
				pattern = map.get(rule);
				break;
			}
		}
		return pattern;
	}
}
