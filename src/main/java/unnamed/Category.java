/*
 * Gives every category constant a fixed integer code and a localized label. The codes are not the
 * ordinals and are grouped in blocks rather than sorted, so lookup in both directions goes through
 * explicit switches: fromCode maps a code to a constant, and toString maps a constant to a label.
 * Adding a constant means adding it to the list, to fromCode and to toString, or it falls to the
 * defaults those switches use.
 */
package unnamed;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

/**
 * The order of the constants fixes their ordinals and the order of values(), which is independent
 * of their codes.
 */
public enum Category {
	/**
	 * TAT_CA holds code 0 yet has no case in either switch, so fromCode(0) returns VIET_NAM and
	 * TAT_CA.toString() returns an empty string.
	 */
	TAT_CA(0),
	
	VIET_NAM(1),
	NHAC_TRE(8),
	TRU_TINH(11),
	ROCK_VIET(10),
	RAP_VIET(9),
	DANCE(66),
	CACH_MANG(12),
	THIEU_NHI(15),
	NHAC_TRINH(14),
	QUE_HUONG(13),
	KHONG_LOI(16),
	NHAC_PHIM(58),
	CAI_LUONG(70),

	AU_MY(3),
	POP(23),
	ROCK(25),
	HIP_HOP(27),
	COUNTRY(22),
	ELECTRONIC(26),
	R_B_SOUL(29),
	AUDIOPHILE(99),
	
	HAN_QUOC(2),
	NHAT_BAN(5),
	TAU_KHUA(4),

	OST(108),
	GOSPEL(94),
	INDIE(74),
	TRANCE(71),
	BLUES(28),
	NEW_AGE(24),
	FOLK(30),	
	
	HOA_TAU(6),
	VIOLIN(52),
	CLASSICAL(49),
	PIANO(48),
	GUITAR(41),
	NHAC_CU_DAN_TOC(42),
	CELLO(45),
	NEW_AGE_HT(51),
	SAXOPHONE(55),
	OTHER_HT(104);

	/**
	 * Set by the constructor and never reassigned, since the field is private and has no setter.
	 * It is unrelated to ordinal(): for example, DANCE has ordinal 6 but code 66, and all 42 codes
	 * are distinct.
	 */
	private int code;

	private Category(int code) {
		this.code = code;
	}

	/**
	 * For every constant except TAT_CA, fromCode(getCode()) returns that same constant.
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * Switches over the literal codes instead of scanning values(). Any code without a case, such
	 * as 0, 7 or -1, lands in the default and yields VIET_NAM, so the result is never null and an
	 * unknown code cannot be told apart from a real 1.
	 */
	public static Category fromCode(int code) {
		switch(code) {
			
		case 1:
			return VIET_NAM;
		case 8:
			return NHAC_TRE;
		case 11:
			return TRU_TINH;
		case 10:
			return ROCK_VIET;
		case 9:
			return RAP_VIET;
		case 66:
			return DANCE;
		case 12:
			return CACH_MANG;
		case 15:
			return THIEU_NHI;
		case 14:
			return NHAC_TRINH;
		case 13:
			return QUE_HUONG;
		case 16:
			return KHONG_LOI;
		case 58:
			return NHAC_PHIM;
		case 70:
			return CAI_LUONG;
			
			
		case 3:
			return AU_MY;
		case 23:
			return POP;
		case 25:
			return ROCK;
		case 27:
			return HIP_HOP;
		case 22:
			return COUNTRY;
		case 26:
			return ELECTRONIC;
		case 29:
			return R_B_SOUL;
		case 99:
			return AUDIOPHILE;
			
			
		case 2:
			return HAN_QUOC;
		case 5:
			return NHAT_BAN;
		case 4:
			return TAU_KHUA;
			
		case 108:
			return OST;
		case 94:
			return GOSPEL;
		case 74:
			return INDIE;
		case 71:
			return TRANCE;
		case 28:
			return BLUES;
		case 24:
			return NEW_AGE;
		case 30:
			return FOLK;	
			
		case 6:
			return HOA_TAU;
		case 52:
			return VIOLIN;
		case 49:
			return CLASSICAL;
		case 48:
			return PIANO;
		case 41:
			return GUITAR;
		case 42:
			return NHAC_CU_DAN_TOC;
		case 45:
			return CELLO;
		case 51:
			return NEW_AGE_HT;
		case 55:
			return SAXOPHONE;
		case 104:
			return OTHER_HT;	
		default: 
			return VIET_NAM;
		}
	}

	@Override
	public final String toString() {
		// Starts as an empty string so that TAT_CA, the only constant with no case below, returns
		// "" rather than null.
		String desc = "";
		switch(this){
		
		case VIET_NAM:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_vn_n);
			break;
		case NHAC_TRE:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_nhactre_vn);
			break;
		case TRU_TINH:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_trutinh_vn);
			break;
		case ROCK_VIET:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_rock_vn);
			break;
		case RAP_VIET:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_rap_vn);
			break;
		case DANCE:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_dance_vn);
			break;
		case CACH_MANG:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_cachmang_vn);
			break;
		case THIEU_NHI:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_thieunhie_vn);
			break;
		case NHAC_TRINH:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_trinh_vn);
			break;
		case QUE_HUONG:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_que_huong);
			break;
		case KHONG_LOI:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_khong_loi);
			break;
		case NHAC_PHIM:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_nhac_phim);
			break;
		case CAI_LUONG:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_cai_luong);
			break;
			
			
		case AU_MY:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_quoc_te_n);
			break;
		case POP:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_pop_qt);
			break;
		case ROCK:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_rock_qt);
			break;
		case HIP_HOP:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_rap_qt);
			break;
		case COUNTRY:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_country_qt);
			break;
		case ELECTRONIC:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_electronic_qt);
			break;
		case R_B_SOUL:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_soul_qt);
			break;
		case AUDIOPHILE:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_audiophile_qt);
			break;
			
			
		case HAN_QUOC:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_korea_qt);
			break;
		case NHAT_BAN:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_japan_qt);
			break;
		case TAU_KHUA:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_china_qt);
			break;
			
			
		case OST:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_ost);
			break;
		case GOSPEL:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_gospel);
			break;
		case INDIE:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_indie);
			break;
		case TRANCE:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_trance);
			break;
		case BLUES:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_blue);
			break;
		case NEW_AGE:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_new_age);
			break;
		case FOLK:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_folk);
			break;
			
			
		case HOA_TAU:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_hoa_tau_n);
			break;
		case VIOLIN:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_violin_ht);
			break;
		case CLASSICAL:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_classic_ht);
			break;
		case PIANO:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_piano_ht);
			break;
		case GUITAR:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_guitar_ht);
			break;
		case NHAC_CU_DAN_TOC:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_nhac_cu_ht);
			break;
		case CELLO:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_cello);
			break;
		case NEW_AGE_HT:
			// NEW_AGE_HT reuses NEW_AGE's string resource, so the two show the same label while
			// keeping separate codes, 51 and 24.
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_new_age);
			break;
		case SAXOPHONE:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_saxophone);
			break;
		case OTHER_HT:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.category_nhac_cu_khac);
			break;
			
			
		}
		return desc;
	}
}
