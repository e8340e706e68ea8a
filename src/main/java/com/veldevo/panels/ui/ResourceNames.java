/*
 * Binds every image the program names to a file name string and a Graphics.AtlasName value. The
 * constructor fixes both per constant, and getFileName and getAtlas read them back. Nothing else
 * is stored and no method searches by file name: Enum.valueOf matches identifiers such as
 * IMG_ID_DIALOG_ASK, not the string ask. Constants are grouped by atlas, and one file name can sit
 * in several groups, as window_bg_black does under DIALOG, EFFECT_BG and IMAGE, so only the pair
 * of values tells those entries apart. Declaration order sets ordinal() and values(), and in many
 * numbered series that order follows string sorting, not numeric order.
 */
package com.veldevo.panels.ui;

/**
 * As an enum this type cannot be subclassed or instantiated elsewhere, so the constants listed
 * here are the whole set. values() returns a fresh array in declaration order on each call, and an
 * EnumSet or EnumMap keyed by this type iterates in that same order. Java serialization and
 * valueOf both go by the constant's identifier. Renaming an identifier therefore breaks any
 * serialized or typed-in name, while editing only a file name string keeps identity but changes
 * what getFileName returns. Inserting a constant mid-list shifts the ordinal of every constant
 * after it.
 */
public enum ResourceNames {

	//ダイアログ + 汎用
	IMG_ID_DIALOG_APPLOVIN_BUTTON("applovin_button",					Graphics.AtlasName.DIALOG),
	/**
	 * Identifiers in this group are IMG_ID_DIALOG_ followed by the file name in upper case, so
	 * this one carries ask. That pattern is a convention of the listing and nothing checks it: the
	 * constructor stores whatever string it is handed, and a mismatch between identifier and
	 * string compiles and runs without complaint. When adding an entry, copy the asset name
	 * exactly into the string and derive the identifier from it, because mixed-case names
	 * elsewhere in the list cannot be recovered from an upper-case identifier.
	 */
	IMG_ID_DIALOG_ASK("ask",											Graphics.AtlasName.DIALOG),
	/**
	 * BOMBTEXT_0 through BOMBTEXT_9 are ten entries with suffixes 0 to 9 and no gaps. Single-digit
	 * suffixes sort the same as their numeric values, so here declaration order runs 0, 1, 2 and
	 * so on, unlike the two-digit series further down. The enum has no indexed access, so code
	 * that needs the entry for a number n must map it itself, for example with a switch or an
	 * array literal of the ten constants. Ordinal arithmetic only holds while nothing is inserted
	 * between them.
	 */
	IMG_ID_DIALOG_BOMBTEXT_0("bombtext_0",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOMBTEXT_1("bombtext_1",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOMBTEXT_2("bombtext_2",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOMBTEXT_3("bombtext_3",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOMBTEXT_4("bombtext_4",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOMBTEXT_5("bombtext_5",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOMBTEXT_6("bombtext_6",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOMBTEXT_7("bombtext_7",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOMBTEXT_8("bombtext_8",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOMBTEXT_9("bombtext_9",						Graphics.AtlasName.DIALOG),
	/**
	 * BOOSTER_ICON1 to BOOSTER_ICON4 put no underscore before the digit, while the bombtext
	 * strings above do (bombtext_0). Code that builds a file name from a stem and a number must
	 * follow the spelling of each series. getFileName returns exactly the literal given here, so a
	 * guessed separator yields a name that matches nothing in this enum.
	 */
	IMG_ID_DIALOG_BOOSTER_ICON1("booster_icon1",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_ICON2("booster_icon2",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_ICON3("booster_icon3",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_ICON4("booster_icon4",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_ICON_CHECK("booster_icon_check",		Graphics.AtlasName.DIALOG),
	/**
	 * BOOSTER_TEXT1 through BOOSTER_TEXT9 start at 1, not 0. Two further entries with non-numeric
	 * endings follow them: booster_text9_puls and booster_text_infinite. That makes eleven strings
	 * sharing the booster_text stem, so a caller picking one by number has 1 to 9 available and
	 * must pick the other two by name.
	 */
	IMG_ID_DIALOG_BOOSTER_TEXT1("booster_text1",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT2("booster_text2",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT3("booster_text3",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT4("booster_text4",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT5("booster_text5",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT6("booster_text6",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT7("booster_text7",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT8("booster_text8",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT9("booster_text9",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT9_PULS("booster_text9_puls",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BOOSTER_TEXT_INFINITE("booster_text_infinite",				Graphics.AtlasName.DIALOG),
	/**
	 * button_play_base_cyan is a different string from the button__base_cyan_1 and
	 * button__base_cyan_2 entries in the PATCH group, which use a double underscore. Similar
	 * wording does not make them interchangeable, because each constant reports its own atlas.
	 * Code must fetch from the atlas that getAtlas returns for the constant it holds.
	 */
	IMG_ID_DIALOG_BUTTON_PLAY("button_play",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_BUTTON_PLAY_BASE_CYAN("button_play_base_cyan", 	Graphics.AtlasName.DIALOG),
	/**
	 * CHECK, CHECKBOX and CHECKICON sit together because the group is roughly alphabetical, but
	 * GRAY_CHECKBOX lands under G much further down. To find every variant of one image, search
	 * the strings rather than scanning neighbours.
	 */
	IMG_ID_DIALOG_CHECK("check",								Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_CHECKBOX("checkbox",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_CHECKICON("checkicon",						Graphics.AtlasName.DIALOG),
	/**
	 * CLEAR_RANK1 to CLEAR_RANK3 plus CLEAR_RANK_NORMAL make four entries. There is no rank 0
	 * string, so a caller mapping a numeric rank onto these needs a separate case for the normal
	 * entry rather than an index.
	 */
	IMG_ID_DIALOG_CLEAR_RANK1("clear_rank1",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_CLEAR_RANK2("clear_rank2",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_CLEAR_RANK3("clear_rank3",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_CLEAR_RANK_NORMAL("clear_rank_normal",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_CLEAR_WINDOW_TEXT2("clear_window_text2",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_CLOSE_BUTTON("close_button",					Graphics.AtlasName.DIALOG),
	/**
	 * CONNECT_ICON1 and CONNECT_ICON2 are a two-entry numbered pair starting at 1.
	 */
	IMG_ID_DIALOG_CONNECT_ICON1("connect_icon1",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_CONNECT_ICON2("connect_icon2",				Graphics.AtlasName.DIALOG),
	/**
	 * The identifier contains DIALOG twice because the group prefix IMG_ID_DIALOG_ is followed by
	 * the upper-cased file name, and that file name itself begins with dialog_. The same rule
	 * produces the doubled words in IMG_ID_TUTORIAL_TUTORIAL_ARROW and
	 * IMG_ID_ROULETTE_ROULETTE_TOP further on.
	 */
	IMG_ID_DIALOG_DIALOG_MAGGIE_LIGHT("dialog_maggie_light",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_DIALOG_MAGGIE_LIGHT2("dialog_maggie_light2",	Graphics.AtlasName.DIALOG),
	/**
	 * Six entries share the dq_window_ stem: base, button, chara, and rank1 to rank3. The rank
	 * strings run 1 to 3 like the clear_rank strings above but are separate files, so swapping one
	 * series for the other changes the image drawn.
	 */
	IMG_ID_DIALOG_DQ_WINDOW_BASE("dq_window_base",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_DQ_WINDOW_BUTTON("dq_window_button",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_DQ_WINDOW_CHARA("dq_window_chara",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_DQ_WINDOW_RANK1("dq_window_rank1",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_DQ_WINDOW_RANK2("dq_window_rank2",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_DQ_WINDOW_RANK3("dq_window_rank3",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_CHARA_COMMENT1("facebook_chara_comment1",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_CHARA_COMMENT2("facebook_chara_comment2",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_CHARA_COMMENT3("facebook_chara_comment3",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_FRAME1("facebook_frame1",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_FRAME2("facebook_frame2",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_FRAME3("facebook_frame3",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_ICON("facebook_icon",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_ICON1("facebook_icon1",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_ICON2("facebook_icon2",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_ICON_02("facebook_icon_02",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_MAP("facebook_map",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_VI("facebook_vi",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_VI2("facebook_vi2",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE1("facebook_window_image1",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE4("facebook_window_image4",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE5("facebook_window_image5",	Graphics.AtlasName.DIALOG),
	/**
	 * failed_window_chara, failed_window_chara2 and failed_window_text form one small set. The
	 * first character string has no number and the second carries 2, so there is no chara1.
	 */
	IMG_ID_DIALOG_FAILED_WINDOW_CHARA("failed_window_chara",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FAILED_WINDOW_CHARA2("failed_window_chara2",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FAILED_WINDOW_TEXT("failed_window_text",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FRIEND_INVITATION("friend_invitation",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_FRIEND_SNS_LIFE_BASE("friend_sns_life_base",	Graphics.AtlasName.DIALOG),
	/**
	 * game_gray also appears as IMG_ID_IMAGE_GAME_GRAY under the IMAGE atlas. Both constants
	 * return the same getFileName value and only getAtlas tells them apart, so a lookup keyed by
	 * file name alone would collide on these two.
	 */
	IMG_ID_DIALOG_GAME_GRAY("game_gray",						Graphics.AtlasName.DIALOG),
	/**
	 * game_text1 and game_text2 exist here and again under IMAGE, where a third string,
	 * game_text3, exists only in that atlas. A caller that switches atlas for the same number must
	 * check that the target atlas has that entry.
	 */
	IMG_ID_DIALOG_GAME_TEXT1("game_text1",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GAME_TEXT2("game_text2",						Graphics.AtlasName.DIALOG),
	/**
	 * gatequest has a bare entry plus gatequest_01 to gatequest_03 and gatequest_key. The numbered
	 * ones use a two-digit suffix with a leading zero, so a name built from an int must be padded
	 * to two digits: 2 becomes gatequest_02.
	 */
	IMG_ID_DIALOG_GATEQUEST("gatequest",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GATEQUEST_01("gatequest_01",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GATEQUEST_02("gatequest_02",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GATEQUEST_03("gatequest_03",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GATEQUEST_KEY("gatequest_key",				Graphics.AtlasName.DIALOG),
	/**
	 * goal_window_icon1 to goal_window_icon6 are six entries with no gaps, declared in numeric
	 * order since every suffix is a single digit.
	 */
	IMG_ID_DIALOG_GOAL_WINDOW_ICON1("goal_window_icon1",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GOAL_WINDOW_ICON2("goal_window_icon2",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GOAL_WINDOW_ICON3("goal_window_icon3",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GOAL_WINDOW_ICON4("goal_window_icon4",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GOAL_WINDOW_ICON5("goal_window_icon5",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GOAL_WINDOW_ICON6("goal_window_icon6",		Graphics.AtlasName.DIALOG),
	/**
	 * The gp_ entries here include a bag, a slash, a failed effect and three price windows;
	 * gp_text0 to gp_text9 follow below.
	 */
	IMG_ID_DIALOG_GP_BAG("gp_bag",								Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_BUTTON_TEXT_SLASH("gp_button_text_slash",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_FAILED_EF("gp_failed_ef",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_PRICE_WINDOW1("gp_price_window1",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_PRICE_WINDOW2("gp_price_window2",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_PRICE_WINDOW3("gp_price_window3",			Graphics.AtlasName.DIALOG),
	/**
	 * gp_text0 through gp_text9 give ten contiguous entries, suffix 0 to 9, with no underscore
	 * before the digit, unlike moves_0 and score_0 later in the group.
	 */
	IMG_ID_DIALOG_GP_TEXT0("gp_text0",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_TEXT1("gp_text1",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_TEXT2("gp_text2",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_TEXT3("gp_text3",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_TEXT4("gp_text4",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_TEXT5("gp_text5",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_TEXT6("gp_text6",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_TEXT7("gp_text7",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_TEXT8("gp_text8",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_GP_TEXT9("gp_text9",							Graphics.AtlasName.DIALOG),
	/**
	 * gray_checkbox sorts under G, away from CHECKBOX near the top of the group.
	 */
	IMG_ID_DIALOG_GRAY_CHECKBOX("gray_checkbox",				Graphics.AtlasName.DIALOG),
	/**
	 * Five entries share the happytime_ stem. Each string must match the asset name character for
	 * character, so lookups use happytime_window_buttom exactly as written. Editing it here
	 * without renaming the asset makes getFileName return a name the atlas does not contain.
	 */
	IMG_ID_DIALOG_HAPPYTIME_BUTTON("happytime_button",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_HAPPYTIME_BUTTON2("happytime_button2",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_HAPPYTIME_FONT("happytime_font",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_HAPPYTIME_HEADER("happytime_header",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_HAPPYTIME_WINDOW_BUTTOM("happytime_window_buttom",	Graphics.AtlasName.DIALOG),
	/**
	 * item_icon_effect is repeated under CHARACTER_ICON as IMG_ID_CHARACTER_ICON_ITEM_ICON_EFFECT;
	 * the two constants share a file name and differ only in atlas.
	 */
	IMG_ID_DIALOG_ITEM_ICON_EFFECT("item_icon_effect",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_ITEM_WINDOW_BUTTON("item_window_button",		Graphics.AtlasName.DIALOG),
	/**
	 * The item_window_icon series runs from 4 to 11, with no 1 to 3. Its declaration order is 10,
	 * 11, then 4 up to 9, matching string sort, where "10" precedes "4". So
	 * ITEM_WINDOW_ICON10.ordinal() + 2 is the ordinal of ITEM_WINDOW_ICON4, not of an icon 12, and
	 * stepping through ordinals does not follow the numbers.
	 */
	IMG_ID_DIALOG_ITEM_WINDOW_ICON10("item_window_icon10",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_ITEM_WINDOW_ICON11("item_window_icon11",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_ITEM_WINDOW_ICON4("item_window_icon4",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_ITEM_WINDOW_ICON5("item_window_icon5",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_ITEM_WINDOW_ICON6("item_window_icon6",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_ITEM_WINDOW_ICON7("item_window_icon7",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_ITEM_WINDOW_ICON8("item_window_icon8",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_ITEM_WINDOW_ICON9("item_window_icon9",		Graphics.AtlasName.DIALOG),
	/**
	 * item_window_off has no number; it sits after icon9 only because of alphabetical placement.
	 */
	IMG_ID_DIALOG_ITEM_WINDOW_OFF("item_window_off",			Graphics.AtlasName.DIALOG),
	/**
	 * life_buy_heart is also in the IMAGE atlas, while life_broken and life_buy_heart_happytime
	 * exist only here.
	 */
	IMG_ID_DIALOG_LIFE_BROKEN("life_broken",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_LIFE_BUY_HEART("life_buy_heart",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_LIFE_BUY_HEART_HAPPYTIME("life_buy_heart_happytime",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_LINE_ICON("line_icon",						Graphics.AtlasName.DIALOG),
	/**
	 * logo and logo_jp are two separate strings. Nothing here falls back from one to the other, so
	 * whichever constant a caller names is the one returned.
	 */
	IMG_ID_DIALOG_LOGO("logo",									Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_LOGO_JP("logo_jp",							Graphics.AtlasName.DIALOG),
	/**
	 * A large set of body, face, hair, eye, hand, finger, arm, shoulder, mouth and nose entries
	 * starts here and runs to the eye_smile entry. Many of the same strings recur under LOADING
	 * and TUTORIAL, including the body, face, hair1 to hair9 and finger1 to finger5 names. The
	 * identifier's group prefix, reported by getAtlas, decides which atlas supplies the region.
	 */
	IMG_ID_DIALOG_MAGGIE_BODY("maggie_body",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_EXCLAMATION("maggie_exclamation",		Graphics.AtlasName.DIALOG),
	/**
	 * eye1 to eye9 are nine entries, and TUTORIAL repeats them. The LOADING group has no eye1 to
	 * eye9 strings; it has eyeball and eyelashes entries instead.
	 */
	IMG_ID_DIALOG_MAGGIE_EYE1("maggie_eye1",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_EYE2("maggie_eye2",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_EYE3("maggie_eye3",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_EYE4("maggie_eye4",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_EYE5("maggie_eye5",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_EYE6("maggie_eye6",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_EYE7("maggie_eye7",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_EYE8("maggie_eye8",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_EYE9("maggie_eye9",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_FACE("maggie_face",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_HAIR1("maggie_hair1",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_HAIR2("maggie_hair2",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_HAIR3("maggie_hair3",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_HAIR4("maggie_hair4",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_HAIR5("maggie_hair5",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_HAIR6("maggie_hair6",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_HAIR7("maggie_hair7",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_HAIR8("maggie_hair8",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_HAIR9("maggie_hair9",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_LEFT_EYEBROWS("maggie_left_eyebrows",	Graphics.AtlasName.DIALOG),
	/**
	 * left_finger1 to left_finger5 and, further down, right_finger1 to right_finger5 give five
	 * entries per side, numbered from 1.
	 */
	IMG_ID_DIALOG_MAGGIE_LEFT_FINGER1("maggie_left_finger1",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_LEFT_FINGER2("maggie_left_finger2",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_LEFT_FINGER3("maggie_left_finger3",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_LEFT_FINGER4("maggie_left_finger4",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_LEFT_FINGER5("maggie_left_finger5",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_LEFT_HAND("maggie_left_hand",			Graphics.AtlasName.DIALOG),
	/**
	 * leftarm and leftarm2 have no underscore between left and arm, while the right side uses
	 * right_arm; likewise leftshoulder against right_shoulder. The strings are not symmetric, so
	 * replacing left with right in a left-side string does not reproduce the stored right-side
	 * name.
	 */
	IMG_ID_DIALOG_MAGGIE_LEFTARM("maggie_leftarm",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_LEFTARM2("maggie_leftarm2",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_LEFTSHOULDER("maggie_leftshoulder",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_MOUTH("maggie_mouth",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_MOUTH2("maggie_mouth2",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_MOUTH_SHADOW("maggie_mouth_shadow",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_NOSE("maggie_nose",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_PAINT1("maggie_paint1",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_PAINT2("maggie_paint2",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_RIGHT_ARM("maggie_right_arm",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_RIGHT_EYEBROWS("maggie_right_eyebrows",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_RIGHT_FINGER1("maggie_right_finger1",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_RIGHT_FINGER2("maggie_right_finger2",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_RIGHT_FINGER3("maggie_right_finger3",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_RIGHT_FINGER4("maggie_right_finger4",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_RIGHT_FINGER5("maggie_right_finger5",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_RIGHT_HAND("maggie_right_hand",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_RIGHT_SHOULDER("maggie_right_shoulder",Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_STAR("maggie_star",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAGGIE_UNDER_NOSE("maggie_under_nose",		Graphics.AtlasName.DIALOG),
	/**
	 * This entry's stem is spelled with one fewer letter than its neighbours' stem, in both the
	 * identifier and the string. It therefore sorts after them, and a text search for their shared
	 * prefix does not find it.
	 */
	IMG_ID_DIALOG_MAGIE_EYE_SMILE("magie_eye_smile",			Graphics.AtlasName.DIALOG),
	/**
	 * mail_title_e, mail_title_n and mail_title_w are three entries with single-letter suffixes.
	 */
	IMG_ID_DIALOG_MAIL_TITLE_E("mail_title_e",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAIL_TITLE_N("mail_title_n",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAIL_TITLE_W("mail_title_w",					Graphics.AtlasName.DIALOG),
	/**
	 * mailbox_left, mailbox_right and mailbox_tab_2 live in DIALOG, while mailbox_tab_1_a to
	 * mailbox_tab_1_c and the mailbox_window pieces live in PATCH. Drawing the whole mailbox set
	 * therefore takes regions from two atlases, and each constant's getAtlas says which.
	 */
	IMG_ID_DIALOG_MAILBOX_LEFT("mailbox_left",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAILBOX_RIGHT("mailbox_right",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAILBOX_TAB_2("mailbox_tab_2",				Graphics.AtlasName.DIALOG),
	/**
	 * map_header1 and map_header2 are a two-entry pair.
	 */
	IMG_ID_DIALOG_MAP_HEADER1("map_header1",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_HEADER2("map_header2",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_ICON_GP("map_icon_gp",					Graphics.AtlasName.DIALOG),
	/**
	 * map_icon_life_text0 to map_icon_life_text5 are six entries, suffix 0 to 5, so valid numbers
	 * for this series stop at 5, not 9.
	 */
	IMG_ID_DIALOG_MAP_ICON_LIFE("map_icon_life",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT0("map_icon_life_text0",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT1("map_icon_life_text1",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT2("map_icon_life_text2",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT3("map_icon_life_text3",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT4("map_icon_life_text4",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT5("map_icon_life_text5",	Graphics.AtlasName.DIALOG),
	/**
	 * map_text0 to map_text9 give ten numbered entries. map_text_coron and map_text_max follow
	 * with names instead of numbers, twelve strings in all with the map_text stem.
	 */
	IMG_ID_DIALOG_MAP_TEXT0("map_text0",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT1("map_text1",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT2("map_text2",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT3("map_text3",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT4("map_text4",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT5("map_text5",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT6("map_text6",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT7("map_text7",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT8("map_text8",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT9("map_text9",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT_CORON("map_text_coron",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MAP_TEXT_MAX("map_text_max",					Graphics.AtlasName.DIALOG),
	/**
	 * moves_0 to moves_9 are ten entries with an underscore before the digit, unlike gp_text0
	 * above.
	 */
	IMG_ID_DIALOG_MOVES_0("moves_0",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MOVES_1("moves_1",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MOVES_2("moves_2",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MOVES_3("moves_3",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MOVES_4("moves_4",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MOVES_5("moves_5",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MOVES_6("moves_6",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MOVES_7("moves_7",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MOVES_8("moves_8",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_MOVES_9("moves_9",							Graphics.AtlasName.DIALOG),
	/**
	 * newworld_window_chara_0 is the only entry with its stem; there is no _1.
	 */
	IMG_ID_DIALOG_NEWWORLD_WINDOW_CHARA_0("newworld_window_chara_0",	Graphics.AtlasName.DIALOG),
	/**
	 * Four notice_ entries. The strings notice_new_arival and notice_new_arival_light must stay
	 * spelled as the assets are, since getFileName returns them verbatim.
	 */
	IMG_ID_DIALOG_NOTICE_DETAILS_ARROW("notice_details_arrow",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_NOTICE_DETAILS_BUTTON("notice_details_button",Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_NOTICE_NEW_ARIVAL("notice_new_arival",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_NOTICE_NEW_ARIVAL_LIGHT("notice_new_arival_light",Graphics.AtlasName.DIALOG),
	/**
	 * notify_button and notify_button2: the first has no number and the second carries 2.
	 */
	IMG_ID_DIALOG_NOTIFY_BUTTON("notify_button",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_NOTIFY_BUTTON2("notify_button2",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_OK_ICON("ok_icon",							Graphics.AtlasName.DIALOG),
	/**
	 * panel_effect4 is also under IMAGE. The other panel_effect numbers are spread out: 2, 3, 7, 8
	 * and 9 under IMAGE only, and 6 under WORLDMAP_IMG only. No single atlas holds the whole
	 * numbered set.
	 */
	IMG_ID_DIALOG_PANEL_EFFECT4("panel_effect4",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_PENCIL_ICON("pencil_icon",					Graphics.AtlasName.DIALOG),
	/**
	 * plus_button appears here and again as IMG_ID_IMAGE_PLUS_BUTTON: same string, different
	 * atlas.
	 */
	IMG_ID_DIALOG_PLUS_BUTTON("plus_button",					Graphics.AtlasName.DIALOG),
	/**
	 * question is repeated under WORLDMAP_IMG.
	 */
	IMG_ID_DIALOG_QUESTION("question",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_RAKUTEN_ICON("rakuten_icon",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_RAKUTEN_ICON_BATCH("rakuten_icon_batch",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_RANKING_BASE("ranking_base",					Graphics.AtlasName.DIALOG),
	/**
	 * reverse_timer_select is also under IMAGE, which additionally has reverse_timer and
	 * reverse_timer_gray. This group has only the select variant.
	 */
	IMG_ID_DIALOG_REVERSE_TIMER_SELECT("reverse_timer_select",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_REVIEW_PANEL_GREEN("review_panel_green",		Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_REVIEW_PANEL_RED("review_panel_red",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_REVIEW_PANEL_YELLOW("review_panel_yellow",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_RIGHT("right",								Graphics.AtlasName.DIALOG),
	/**
	 * s00 appears here and under IMAGE with the same string.
	 */
	IMG_ID_DIALOG_S00("s00",									Graphics.AtlasName.DIALOG),
	/**
	 * score_0 to score_9 are ten entries, suffix 0 to 9. They are distinct from IMAGE's
	 * score_text0 to score_text9, whose strings differ and whose entries are split between two
	 * places in that group.
	 */
	IMG_ID_DIALOG_SCORE_0("score_0",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCORE_1("score_1",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCORE_2("score_2",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCORE_3("score_3",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCORE_4("score_4",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCORE_5("score_5",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCORE_6("score_6",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCORE_7("score_7",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCORE_8("score_8",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCORE_9("score_9",							Graphics.AtlasName.DIALOG),
	/**
	 * scroll_bar and scroll_bar_base are a pair.
	 */
	IMG_ID_DIALOG_SCROLL_BAR("scroll_bar",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SCROLL_BAR_BASE("scroll_bar_base",			Graphics.AtlasName.DIALOG),
	/**
	 * separator_01 has a two-digit suffix but no other numbered sibling.
	 */
	IMG_ID_DIALOG_SEPARATOR_01("separator_01",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SETTING_BUTTON("setting_button",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SIGN_IN_WITH_APPLE_FONT("sign_in_with_apple_font",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SIGN_IN_WITH_APPLE_ICON("sign_in_with_apple_icon",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SIGN_IN_WITH_GOOGLE_FONT("sign_in_with_google_font",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SIGN_IN_WITH_GOOGLE_ICON("sign_in_with_google_icon",	Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SNS_MAIL_ICON("sns_mail_icon",				Graphics.AtlasName.DIALOG),
	/**
	 * surprised_chara and surprised_eye share the surprised_ stem.
	 */
	IMG_ID_DIALOG_SURPRISED_CHARA("surprised_chara",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_SURPRISED_EYE("surprised_eye",				Graphics.AtlasName.DIALOG),
	/**
	 * text_dollar1, text_dollar2, text_yenmark1 and text_yenmark2 come in numbered pairs. text_gp,
	 * text_time and text_x sit between them only because of alphabetical position.
	 */
	IMG_ID_DIALOG_TEXT_DOLLAR1("text_dollar1",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_TEXT_DOLLAR2("text_dollar2",					Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_TEXT_GP("text_gp",							Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_TEXT_TIME("text_time",						Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_TEXT_X("text_x",								Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_TEXT_YENMARK1("text_yenmark1",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_TEXT_YENMARK2("text_yenmark2",				Graphics.AtlasName.DIALOG),
	/**
	 * time_plus_select exists only here; turn_plus_select, next, is repeated under IMAGE.
	 */
	IMG_ID_DIALOG_TIME_PLUS_SELECT("time_plus_select",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_TURN_PLUS_SELECT("turn_plus_select",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_TURNING_ITEM_BG("turning_item_bg",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_TWITTER_ICON("twitter_icon",					Graphics.AtlasName.DIALOG),
	/**
	 * video_playback_button and its _gray variant share a stem but are two separate regions, each
	 * with its own string.
	 */
	IMG_ID_DIALOG_VIDEO_PLAYBACK_BUTTON("video_playback_button",Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_VIDEO_PLAYBACK_BUTTON_GRAY("video_playback_button_gray",	Graphics.AtlasName.DIALOG),
	/**
	 * window_bg_black is one of the strings present in three groups: DIALOG, EFFECT_BG and IMAGE.
	 * window_bg_white appears under DIALOG and IMAGE.
	 */
	IMG_ID_DIALOG_WINDOW_BG_BLACK("window_bg_black",			Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_WINDOW_BG_WHITE("window_bg_white",			Graphics.AtlasName.DIALOG),
	/**
	 * window_cream_1 to window_cream_3 repeat, with identical strings, as
	 * IMG_ID_PATCH_WINDOW_CREAM_1 to _3.
	 */
	IMG_ID_DIALOG_WINDOW_CREAM_1("window_cream_1",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_WINDOW_CREAM_2("window_cream_2",				Graphics.AtlasName.DIALOG),
	IMG_ID_DIALOG_WINDOW_CREAM_3("window_cream_3",				Graphics.AtlasName.DIALOG),
	/**
	 * window_score_base is the last DIALOG entry.
	 */
	IMG_ID_DIALOG_WINDOW_SCORE_BASE("window_score_base",		Graphics.AtlasName.DIALOG),

	//// パッチ
	IMG_ID_PATCH_BUTTON__BASE_BLACK_1("button__base_black_1",	Graphics.AtlasName.PATCH),
	/**
	 * The PATCH group opens with button__base_ entries: eight colour stems, each with _1 and _2,
	 * sixteen in all. The double underscore is part of both the identifier and the string, so keep
	 * it when adding a colour.
	 */
	IMG_ID_PATCH_BUTTON__BASE_BLACK_2("button__base_black_2",	Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_BLUE_1("button__base_blue_1",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_BLUE_2("button__base_blue_2",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_CYAN_1("button__base_cyan_1",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_CYAN_2("button__base_cyan_2",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_GOOGLE_1("button__base_google_1",	Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_GOOGLE_2("button__base_google_2",	Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_GREEN_1("button__base_green_1",	Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_GREEN_2("button__base_green_2",	Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_GREY_1("button__base_grey_1",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_GREY_2("button__base_grey_2",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_ORANGE_1("button__base_orange_1",	Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_ORANGE_2("button__base_orange_2",	Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_PINK_1("button__base_pink_1",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_BUTTON__BASE_PINK_2("button__base_pink_2",		Graphics.AtlasName.PATCH),
	/**
	 * game_base1 to game_base10 are declared in string order: 1, 10, then 2 up to 9.
	 * IMG_ID_PATCH_GAME_BASE1.ordinal() + 1 is therefore the ordinal of GAME_BASE10, and the entry
	 * for 2 is two places after 1. Code that needs base n should name the constant or map n
	 * explicitly.
	 */
	IMG_ID_PATCH_GAME_BASE1("game_base1",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE10("game_base10",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE2("game_base2",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE3("game_base3",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE4("game_base4",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE5("game_base5",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE6("game_base6",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE7("game_base7",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE8("game_base8",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE9("game_base9",						Graphics.AtlasName.PATCH),
	/**
	 * game_base_w_1 to game_base_w_10 mirror the plain series one for one, with an extra w_
	 * segment and an underscore before the number. They are declared in the same 1, 10, 2 to 9
	 * order.
	 */
	IMG_ID_PATCH_GAME_BASE_W_1("game_base_w_1",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE_W_10("game_base_w_10",				Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE_W_2("game_base_w_2",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE_W_3("game_base_w_3",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE_W_4("game_base_w_4",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE_W_5("game_base_w_5",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE_W_6("game_base_w_6",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE_W_7("game_base_w_7",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE_W_8("game_base_w_8",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_GAME_BASE_W_9("game_base_w_9",					Graphics.AtlasName.PATCH),
	/**
	 * header_base_ strings come in three colour stems, each with _1, _2 and _3, nine entries in
	 * all.
	 */
	IMG_ID_PATCH_HEADER_BASE_CYAN_1("header_base_cyan_1",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_HEADER_BASE_CYAN_2("header_base_cyan_2",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_HEADER_BASE_CYAN_3("header_base_cyan_3",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_HEADER_BASE_PINK_1("header_base_pink_1",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_HEADER_BASE_PINK_2("header_base_pink_2",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_HEADER_BASE_PINK_3("header_base_pink_3",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_HEADER_BASE_RED_1("header_base_red_1",			Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_HEADER_BASE_RED_2("header_base_red_2",			Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_HEADER_BASE_RED_3("header_base_red_3",			Graphics.AtlasName.PATCH),
	/**
	 * mail_banner1 to mail_banner3 are three entries with no underscore before the digit.
	 */
	IMG_ID_PATCH_MAIL_BANNER1("mail_banner1",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_MAIL_BANNER2("mail_banner2",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_MAIL_BANNER3("mail_banner3",					Graphics.AtlasName.PATCH),
	/**
	 * mailbox_tab_1_a, _b and _c end in a letter segment; their DIALOG counterpart mailbox_tab_2
	 * has none.
	 */
	IMG_ID_PATCH_MAILBOX_TAB_1_A("mailbox_tab_1_a",				Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_MAILBOX_TAB_1_B("mailbox_tab_1_b",				Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_MAILBOX_TAB_1_C("mailbox_tab_1_c",				Graphics.AtlasName.PATCH),
	/**
	 * mailbox_window_1 to _3 form a triple, like the window_cream, window_grey and window_white
	 * sets below.
	 */
	IMG_ID_PATCH_MAILBOX_WINDOW_1("mailbox_window_1",			Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_MAILBOX_WINDOW_2("mailbox_window_2",			Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_MAILBOX_WINDOW_3("mailbox_window_3",			Graphics.AtlasName.PATCH),
	/**
	 * name_input_field_a to _c are lettered a to c rather than numbered.
	 */
	IMG_ID_PATCH_NAME_INPUT_FIELD_A("name_input_field_a",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_NAME_INPUT_FIELD_B("name_input_field_b",		Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_NAME_INPUT_FIELD_C("name_input_field_c",		Graphics.AtlasName.PATCH),
	/**
	 * window_base, window_corner and, below, window_frame are single entries with no numbered
	 * siblings.
	 */
	IMG_ID_PATCH_WINDOW_BASE("window_base",						Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_WINDOW_CORNER("window_corner",					Graphics.AtlasName.PATCH),
	/**
	 * These three strings are identical to the DIALOG window_cream_1 to _3. Which region gets
	 * drawn depends on which constant the caller holds, since getFileName alone cannot tell the
	 * two sets apart.
	 */
	IMG_ID_PATCH_WINDOW_CREAM_1("window_cream_1",				Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_WINDOW_CREAM_2("window_cream_2",				Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_WINDOW_CREAM_3("window_cream_3",				Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_WINDOW_FRAME("window_frame",					Graphics.AtlasName.PATCH),
	/**
	 * window_grey_1 to _3 and window_white_1 to _3 complete the triples; each colour has exactly
	 * three numbered entries in this group.
	 */
	IMG_ID_PATCH_WINDOW_GREY_1("window_grey_1",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_WINDOW_GREY_2("window_grey_2",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_WINDOW_GREY_3("window_grey_3",					Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_WINDOW_WHITE_1("window_white_1",				Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_WINDOW_WHITE_2("window_white_2",				Graphics.AtlasName.PATCH),
	IMG_ID_PATCH_WINDOW_WHITE_3("window_white_3",				Graphics.AtlasName.PATCH),

	/////////////////////////////////////////////////////////////////////////////////
	////// EFFECT_BGアトラス
	IMG_ID_EFFECT_BG_STAR_BG_01("star_bg_01",					Graphics.AtlasName.EFFECT_BG),
	/**
	 * The EFFECT_BG group's star_bg series has fifteen entries, mixing two-digit suffixes 01 to 09
	 * with three-digit 010 to 015. Declaration follows string order, so 010 to 015 come right
	 * after star_bg_01 and only then 02. A loop over values() filtered to this atlas meets the
	 * frames as 01, 010, 011 and so on, not 01, 02, 03.
	 */
	IMG_ID_EFFECT_BG_STAR_BG_010("star_bg_010",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_011("star_bg_011",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_012("star_bg_012",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_013("star_bg_013",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_014("star_bg_014",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_015("star_bg_015",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_02("star_bg_02",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_03("star_bg_03",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_04("star_bg_04",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_05("star_bg_05",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_06("star_bg_06",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_07("star_bg_07",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_08("star_bg_08",					Graphics.AtlasName.EFFECT_BG),
	IMG_ID_EFFECT_BG_STAR_BG_09("star_bg_09",					Graphics.AtlasName.EFFECT_BG),
	/**
	 * window_bg_black again, this time in EFFECT_BG, with the same string as the DIALOG and IMAGE
	 * entries.
	 */
	IMG_ID_EFFECT_BG_WINDOW_BG_BLACK("window_bg_black",			Graphics.AtlasName.EFFECT_BG),
	/////////////////////////////////////////////////////////////////////////////////
	////// IMAGEアトラス
	IMG_ID_IMAGE_BARRIER_30("barrier_30",						Graphics.AtlasName.IMAGE),
	/**
	 * The IMAGE group consists of two separately sorted runs: the first ends at window_bg_white
	 * and the second starts at beam2_green. Many numbered series are split across the two runs.
	 * The barrier series has eleven entries, suffixes 30, 32, 34, 35, 37, 39, 41, 43, 45, 47 and
	 * 49. The step is 2 except between 34 and 35, so no fixed step from the first suffix
	 * reproduces the rest.
	 */
	IMG_ID_IMAGE_BARRIER_32("barrier_32",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BARRIER_34("barrier_34",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BARRIER_35("barrier_35",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BARRIER_37("barrier_37",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BARRIER_39("barrier_39",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BARRIER_41("barrier_41",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BARRIER_43("barrier_43",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BARRIER_45("barrier_45",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BARRIER_47("barrier_47",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BARRIER_49("barrier_49",						Graphics.AtlasName.IMAGE),
	/**
	 * beam, beam2 and four beam_ colour variants are here; the matching beam2_ colour variants are
	 * near the start of the second run.
	 */
	IMG_ID_IMAGE_BEAM("beam",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BEAM2("beam2",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BEAM_GREEN("beam_green",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BEAM_PINK("beam_pink",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BEAM_RED("beam_red",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BEAM_YELLOW("beam_yellow",						Graphics.AtlasName.IMAGE),
	/**
	 * chameleon_beam and chameleon_effect04 are here, while chameleon_thunder_0 to _15 are in the
	 * second run. The boostitem entry spelled cameleon, without the h, has a different stem, so a
	 * search for one spelling misses the other.
	 */
	IMG_ID_IMAGE_CHAMELEON_BEAM("chameleon_beam",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_EFFECT04("chameleon_effect04",		Graphics.AtlasName.IMAGE),
	/**
	 * clear_effect04 and clear_effect06 exist with no 05 between them.
	 */
	IMG_ID_IMAGE_CLEAR_EFFECT04("clear_effect04",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CLEAR_EFFECT06("clear_effect06",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CLEAR_GROW("clear_grow",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DROPSHADOW("dropshadow",						Graphics.AtlasName.IMAGE),
	/**
	 * dynamite_effect05 to 09 are here, and 01 to 04, 10 and 10_01 are in the second run. Together
	 * they cover 01 to 10 plus one sub-variant, but no single stretch of the listing holds them
	 * all.
	 */
	IMG_ID_IMAGE_DYNAMITE_EFFECT05("dynamite_effect05",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DYNAMITE_EFFECT06("dynamite_effect06",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DYNAMITE_EFFECT07("dynamite_effect07",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DYNAMITE_EFFECT08("dynamite_effect08",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DYNAMITE_EFFECT09("dynamite_effect09",			Graphics.AtlasName.IMAGE),
	/**
	 * edge_01 to edge_05 are five entries with two-digit suffixes.
	 */
	IMG_ID_IMAGE_EDGE_01("edge_01",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EDGE_02("edge_02",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EDGE_03("edge_03",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EDGE_04("edge_04",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EDGE_05("edge_05",								Graphics.AtlasName.IMAGE),
	/**
	 * effect_cavity_circle and effect_heart are single entries; the effect_smoke_ frames are in
	 * the second run.
	 */
	IMG_ID_IMAGE_EFFECT_CAVITY_CIRCLE("effect_cavity_circle",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EFFECT_HEART("effect_heart",					Graphics.AtlasName.IMAGE),
	/**
	 * energy_charge_1 to _14 are declared in string order: 1, then 10 to 14, then 2 to 9.
	 * IMG_ID_IMAGE_ENERGY_CHARGE_1.ordinal() + 1 is the ordinal of ENERGY_CHARGE_10, so stepping
	 * through ordinals does not play the frames in numeric sequence.
	 */
	IMG_ID_IMAGE_ENERGY_CHARGE_1("energy_charge_1",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_10("energy_charge_10",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_11("energy_charge_11",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_12("energy_charge_12",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_13("energy_charge_13",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_14("energy_charge_14",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_2("energy_charge_2",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_3("energy_charge_3",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_4("energy_charge_4",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_5("energy_charge_5",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_6("energy_charge_6",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_7("energy_charge_7",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_8("energy_charge_8",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ENERGY_CHARGE_9("energy_charge_9",				Graphics.AtlasName.IMAGE),
	/**
	 * fence_11 to fence_13 are here and fence_21 to fence_23 in the second run.
	 * gimmickPanel_fence1 and gimmickPanel_fence2, with their _01 variants, are separate strings
	 * again.
	 */
	IMG_ID_IMAGE_FENCE_11("fence_11",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FENCE_12("fence_12",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FENCE_13("fence_13",							Graphics.AtlasName.IMAGE),
	/**
	 * fire_02 and fire_03 are here; fire_01 is in the second run.
	 */
	IMG_ID_IMAGE_FIRE_02("fire_02",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FIRE_03("fire_03",								Graphics.AtlasName.IMAGE),
	/**
	 * flare, fold and the two game_ bars are single entries; fold also has numbered siblings
	 * fold_0 to fold_9 in the second run.
	 */
	IMG_ID_IMAGE_FLARE("flare",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD("fold",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GAME_SCORE_BAR("game_score_bar",				Graphics.AtlasName.IMAGE),
	/**
	 * game_text1 and game_text2 repeat the DIALOG strings; game_text3 exists only in this atlas.
	 */
	IMG_ID_IMAGE_GAME_TEXT1("game_text1",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GAME_TEXT2("game_text2",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GAME_TEXT3("game_text3",						Graphics.AtlasName.IMAGE),
	/**
	 * game_top_bar2 and game_top_bar3 exist with no game_top_bar1.
	 */
	IMG_ID_IMAGE_GAME_TOP_BAR2("game_top_bar2",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GAME_TOP_BAR3("game_top_bar3",					Graphics.AtlasName.IMAGE),
	/**
	 * The string gimmickPanel_snowman_01 has a capital P that the all-capitals identifier cannot
	 * show. Lower-casing the identifier's tail gives gimmickpanel_snowman_01, which differs from
	 * the stored name. The two snowman_anime entries that follow are the 01 and 07 members of a
	 * twelve-member series; the other ten are in the second run.
	 */
	IMG_ID_IMAGE_GIMMICKPANEL_SNOWMAN_01("gimmickPanel_snowman_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME01_01("snowman_anime01_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME07_01("snowman_anime07_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GLOW_EXP("glow_exp",							Graphics.AtlasName.IMAGE),
	/**
	 * ice_04 is here. ice_01 to ice_03 are in the second run, next to the separate ice2_01 to
	 * ice2_04 stem.
	 */
	IMG_ID_IMAGE_ICE_04("ice_04",								Graphics.AtlasName.IMAGE),
	/**
	 * l_fire_0 is here and l_fire_1 to l_fire_14 are in the second run, fifteen frames from 0 to
	 * 14 in total.
	 */
	IMG_ID_IMAGE_L_FIRE_0("l_fire_0",							Graphics.AtlasName.IMAGE),
	/**
	 * last_bonus_b, _l and _n are here; _a, _o, _s, _t and _u are in the second run. Eight
	 * single-letter variants in all share the last_bonus stem.
	 */
	IMG_ID_IMAGE_LAST_BONUS_B("last_bonus_b",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_BONUS_L("last_bonus_l",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_BONUS_N("last_bonus_n",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LIFE_BUY_HEART("life_buy_heart",				Graphics.AtlasName.IMAGE),
	/**
	 * line and its blue2, green2 and red2 variants are here. line_blue, line_green, line_red,
	 * line_yellow and line_yellow2 are in the second run, so yellow2 sits apart from the other 2
	 * variants.
	 */
	IMG_ID_IMAGE_LINE("line",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LINE_BLUE2("line_blue2",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LINE_GREEN2("line_green2",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LINE_RED2("line_red2",							Graphics.AtlasName.IMAGE),
	/**
	 * mapanime_star is repeated under WORLDMAP_IMG.
	 */
	IMG_ID_IMAGE_MAPANIME_STAR("mapanime_star",					Graphics.AtlasName.IMAGE),
	/**
	 * panel_cover and panel_effect2, 4, 7 and 8 are here; panel_effect3 and 9 are in the second
	 * run.
	 */
	IMG_ID_IMAGE_PANEL_COVER("panel_cover",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_EFFECT2("panel_effect2",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_EFFECT4("panel_effect4",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_EFFECT7("panel_effect7",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_EFFECT8("panel_effect8",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PLUS_BUTTON("plus_button",						Graphics.AtlasName.IMAGE),
	/**
	 * rain_effect03 to 05 are three entries starting at 03.
	 */
	IMG_ID_IMAGE_RAIN_EFFECT03("rain_effect03",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_RAIN_EFFECT04("rain_effect04",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_RAIN_EFFECT05("rain_effect05",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_REVERSE_TIMER_SELECT("reverse_timer_select",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S00("s00",										Graphics.AtlasName.IMAGE),
	/**
	 * score_bar has a bare entry plus 01 to 03, and score_house01 to 03 follow. The _dark variants
	 * of the house entries are in the second run.
	 */
	IMG_ID_IMAGE_SCORE_BAR("score_bar",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_BAR01("score_bar01",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_BAR02("score_bar02",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_BAR03("score_bar03",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_HOUSE01("score_house01",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_HOUSE02("score_house02",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_HOUSE03("score_house03",					Graphics.AtlasName.IMAGE),
	/**
	 * score_text0 to 3 are here and score_text4 to 9 in the second run; together they make ten
	 * entries, 0 to 9.
	 */
	IMG_ID_IMAGE_SCORE_TEXT0("score_text0",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_TEXT1("score_text1",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_TEXT2("score_text2",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_TEXT3("score_text3",						Graphics.AtlasName.IMAGE),
	/**
	 * shuffle_base is here; shuffle_text1 to 7 are in the second run.
	 */
	IMG_ID_IMAGE_SHUFFLE_BASE("shuffle_base",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_EFFECT("snowman_effect",				Graphics.AtlasName.IMAGE),
	/**
	 * stage_clear_a, _c, _e and _exclamation are here; stage_clear_l and _r are in the second run.
	 */
	IMG_ID_IMAGE_STAGE_CLEAR_A("stage_clear_a",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_STAGE_CLEAR_C("stage_clear_c",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_STAGE_CLEAR_E("stage_clear_e",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_STAGE_CLEAR_EXCLAMATION("stage_clear_exclamation",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_STAGE_TOP_BASE("stage_top_base",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_STAR_01("star_01",								Graphics.AtlasName.IMAGE),
	/**
	 * targetitem_hammer_02a and 06a, and targetitem_nut_01a and 03a, are here. The remaining
	 * hammer, nut and screw variants are in the second run, including hammer 01a, 03a, 04a and
	 * 05a. The hammer a-series thus spans 01a to 06a across both runs.
	 */
	IMG_ID_IMAGE_TARGETITEM_HAMMER_02A("targetitem_hammer_02a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_HAMMER_06A("targetitem_hammer_06a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_NUT_01A("targetitem_nut_01a",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_NUT_03A("targetitem_nut_03a",		Graphics.AtlasName.IMAGE),
	/**
	 * tree_03 and tree_04 are here; tree_01, tree_02 and tree_05 are in the second run.
	 */
	IMG_ID_IMAGE_TREE_03("tree_03",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TREE_04("tree_04",								Graphics.AtlasName.IMAGE),
	/**
	 * turn_plus_select repeats a DIALOG string; turn_plus and turn_plus_gray exist only in the
	 * second run of this group.
	 */
	IMG_ID_IMAGE_TURN_PLUS_SELECT("turn_plus_select",			Graphics.AtlasName.IMAGE),
	/**
	 * turning_effect03 to 07 are here and 08 to 10 in the second run, eight frames from 03 to 10.
	 * turning_effect05 is also under WORLDMAP_IMG.
	 */
	IMG_ID_IMAGE_TURNING_EFFECT03("turning_effect03",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TURNING_EFFECT04("turning_effect04",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TURNING_EFFECT05("turning_effect05",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TURNING_EFFECT06("turning_effect06",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TURNING_EFFECT07("turning_effect07",			Graphics.AtlasName.IMAGE),
	/**
	 * turning_freeswap01 and turning_magichand01 and 02 share the turning_ stem with the effect
	 * frames but are separate regions.
	 */
	IMG_ID_IMAGE_TURNING_FREESWAP01("turning_freeswap01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TURNING_MAGICHAND01("turning_magichand01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TURNING_MAGICHAND02("turning_magichand02",		Graphics.AtlasName.IMAGE),
	/**
	 * warp_radiation01 to 04 and warp_resorb01 to 04 are two four-frame series.
	 */
	IMG_ID_IMAGE_WARP_RADIATION01("warp_radiation01",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WARP_RADIATION02("warp_radiation02",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WARP_RADIATION03("warp_radiation03",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WARP_RADIATION04("warp_radiation04",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WARP_RESORB01("warp_resorb01",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WARP_RESORB02("warp_resorb02",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WARP_RESORB03("warp_resorb03",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WARP_RESORB04("warp_resorb04",					Graphics.AtlasName.IMAGE),
	/**
	 * wind_01 to wind_05 are five entries.
	 */
	IMG_ID_IMAGE_WIND_01("wind_01",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WIND_02("wind_02",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WIND_03("wind_03",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WIND_04("wind_04",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WIND_05("wind_05",								Graphics.AtlasName.IMAGE),
	/**
	 * window_bg_black and window_bg_white close the first sorted run. Both strings also exist
	 * under DIALOG, and the black one under EFFECT_BG too.
	 */
	IMG_ID_IMAGE_WINDOW_BG_BLACK("window_bg_black",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_WINDOW_BG_WHITE("window_bg_white",				Graphics.AtlasName.IMAGE),
	/**
	 * The second sorted run of the IMAGE group starts here and continues alphabetically to
	 * turning_effect10. Each run is sorted on its own, so a new string could fit in either; search
	 * the whole group before adding one, to avoid two constants with the same name in the same
	 * atlas.
	 */
	IMG_ID_IMAGE_BEAM2_GREEN("beam2_green",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BEAM2_PINK("beam2_pink",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BEAM2_RED("beam2_red",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BEAM2_YELLOW("beam2_yellow",					Graphics.AtlasName.IMAGE),
	/**
	 * The boostitem_ colour entries come in five colours with suffixes 1, 2 and 4 only. No colour
	 * has a 3, so code expecting boostitem_blue3 or similar finds no constant for it.
	 */
	IMG_ID_IMAGE_BOOSTITEM_BLUE1("boostitem_blue1",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_BLUE2("boostitem_blue2",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_BLUE4("boostitem_blue4",				Graphics.AtlasName.IMAGE),
	/**
	 * boostitem_cameleon_01 spells its stem without the h that the chameleon_ strings elsewhere in
	 * the group use.
	 */
	IMG_ID_IMAGE_BOOSTITEM_CAMELEON_01("boostitem_cameleon_01",	Graphics.AtlasName.IMAGE),
	/**
	 * c1_01 and c35_01 sit among the boostitem entries, apart from the c1 and c2_01 to c32_01
	 * series further down. c35_01 is the only c-entry above 32.
	 */
	IMG_ID_IMAGE_C1_01("c1_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C35_01("c35_01",								Graphics.AtlasName.IMAGE),
	/**
	 * boostitem_edge, boostitem_ice and boostitem_rain each come as a bare entry plus an _01
	 * variant; boostitem_effect2 has no siblings.
	 */
	IMG_ID_IMAGE_BOOSTITEM_EDGE("boostitem_edge",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_EDGE_01("boostitem_edge_01",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_EFFECT2("boostitem_effect2",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_GREEN1("boostitem_green1",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_GREEN2("boostitem_green2",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_GREEN4("boostitem_green4",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_ICE("boostitem_ice",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_ICE_01("boostitem_ice_01",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_PINK1("boostitem_pink1",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_PINK2("boostitem_pink2",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_PINK4("boostitem_pink4",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_RAIN("boostitem_rain",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_RAIN_01("boostitem_rain_01",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_RED1("boostitem_red1",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_RED2("boostitem_red2",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_RED4("boostitem_red4",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_YELLOW1("boostitem_yellow1",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_YELLOW2("boostitem_yellow2",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_BOOSTITEM_YELLOW4("boostitem_yellow4",			Graphics.AtlasName.IMAGE),
	/**
	 * c1 without a suffix is a distinct string from c1_01 above, and both exist in this atlas.
	 */
	IMG_ID_IMAGE_C1("c1",										Graphics.AtlasName.IMAGE),
	/**
	 * c2_01 to c32_01 are declared in character-code order, in which an underscore sorts after
	 * every digit. That is why c2_01 comes after c29_01: comparing c29_01 with c2_01, the third
	 * characters are 9 and _, and 9 is lower.
	 */
	IMG_ID_IMAGE_C10_01("c10_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C11_01("c11_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C12_01("c12_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C13_01("c13_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C14_01("c14_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C15_01("c15_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C16_01("c16_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C17_01("c17_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C18_01("c18_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C19_01("c19_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C20_01("c20_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C21_01("c21_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C22_01("c22_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C23_01("c23_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C24_01("c24_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C25_01("c25_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C26_01("c26_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C27_01("c27_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C28_01("c28_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C29_01("c29_01",									Graphics.AtlasName.IMAGE),
	/**
	 * c2_01 lands here, after c29_01 and before c30_01, for the character-code reason above. The
	 * entries for 3 to 9 come after c32_01 by the same rule.
	 */
	IMG_ID_IMAGE_C2_01("c2_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C30_01("c30_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C31_01("c31_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C32_01("c32_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C3_01("c3_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C4_01("c4_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C5_01("c5_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C6_01("c6_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C7_01("c7_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C8_01("c8_01",									Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_C9_01("c9_01",									Graphics.AtlasName.IMAGE),
	/**
	 * chameleon_thunder_0 to _15 are sixteen frames in string order: 0, 1, 10 to 15, then 2 to 9.
	 * CHAMELEON_THUNDER_1.ordinal() + 1 is the ordinal of CHAMELEON_THUNDER_10.
	 */
	IMG_ID_IMAGE_CHAMELEON_THUNDER_0("chameleon_thunder_0",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_1("chameleon_thunder_1",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_10("chameleon_thunder_10",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_11("chameleon_thunder_11",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_12("chameleon_thunder_12",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_13("chameleon_thunder_13",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_14("chameleon_thunder_14",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_15("chameleon_thunder_15",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_2("chameleon_thunder_2",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_3("chameleon_thunder_3",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_4("chameleon_thunder_4",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_5("chameleon_thunder_5",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_6("chameleon_thunder_6",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_7("chameleon_thunder_7",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_8("chameleon_thunder_8",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CHAMELEON_THUNDER_9("chameleon_thunder_9",		Graphics.AtlasName.IMAGE),
	/**
	 * crystal2_effect sorts before crystal_effect because 2 precedes the underscore in character
	 * codes, and crystalsnow_effect comes after it because s follows the underscore.
	 */
	IMG_ID_IMAGE_CRYSTAL2_EFFECT("crystal2_effect",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CRYSTAL_EFFECT("crystal_effect",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_CRYSTALSNOW_EFFECT("crystalsnow_effect",				Graphics.AtlasName.IMAGE),
	/**
	 * dynamite_effect01 to 04, 10 and 10_01 complete the series whose 05 to 09 are in the first
	 * run.
	 */
	IMG_ID_IMAGE_DYNAMITE_EFFECT01("dynamite_effect01",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DYNAMITE_EFFECT02("dynamite_effect02",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DYNAMITE_EFFECT03("dynamite_effect03",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DYNAMITE_EFFECT04("dynamite_effect04",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DYNAMITE_EFFECT10("dynamite_effect10",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_DYNAMITE_EFFECT10_01("dynamite_effect10_01",	Graphics.AtlasName.IMAGE),
	/**
	 * The effect_smoke_ frames use the even suffixes 4 to 20, nine entries, declared in string
	 * order as 10, 12, 14, 16, 18, 20, 4, 6, 8. Numbers go up in steps of 2, so a computed suffix
	 * must be even and between 4 and 20.
	 */
	IMG_ID_IMAGE_EFFECT_SMOKE_10("effect_smoke_10",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EFFECT_SMOKE_12("effect_smoke_12",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EFFECT_SMOKE_14("effect_smoke_14",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EFFECT_SMOKE_16("effect_smoke_16",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EFFECT_SMOKE_18("effect_smoke_18",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EFFECT_SMOKE_20("effect_smoke_20",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EFFECT_SMOKE_4("effect_smoke_4",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EFFECT_SMOKE_6("effect_smoke_6",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_EFFECT_SMOKE_8("effect_smoke_8",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FACEBOOK_VI("facebook_vi",						Graphics.AtlasName.IMAGE),
	/**
	 * fence_21 to fence_23 pair with fence_11 to 13 in the first run.
	 */
	IMG_ID_IMAGE_FENCE_21("fence_21",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FENCE_22("fence_22",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FENCE_23("fence_23",							Graphics.AtlasName.IMAGE),
	/**
	 * fire_01 is the first frame of the fire_ series whose 02 and 03 are in the first run.
	 */
	IMG_ID_IMAGE_FIRE_01("fire_01",								Graphics.AtlasName.IMAGE),
	/**
	 * fireworks_ comes in four colour variants sharing one stem.
	 */
	IMG_ID_IMAGE_FIREWORKS_BLUE("fireworks_blue",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FIREWORKS_GREEN("fireworks_green",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FIREWORKS_RED("fireworks_red",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FIREWORKS_YELLOW("fireworks_yellow",			Graphics.AtlasName.IMAGE),
	/**
	 * The string floorArrow keeps an upper-case A that the identifier cannot carry, so the file
	 * name cannot be rebuilt from the identifier by lower-casing it.
	 */
	IMG_ID_IMAGE_FLOORARROW("floorArrow",						Graphics.AtlasName.IMAGE),
	/**
	 * fold_0 to fold_9 are ten frames declared in numeric order; a bare fold entry sits in the
	 * first run.
	 */
	IMG_ID_IMAGE_FOLD_0("fold_0",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD_1("fold_1",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD_2("fold_2",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD_3("fold_3",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD_4("fold_4",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD_5("fold_5",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD_6("fold_6",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD_7("fold_7",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD_8("fold_8",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FOLD_9("fold_9",								Graphics.AtlasName.IMAGE),
	/**
	 * frozen_1 to frozen_19 are nineteen frames in string order: 1, then 10 to 19, then 2 to 9.
	 * The entry declared right after frozen_1 is frozen_10, and frozen_2 is eleven places after
	 * frozen_1.
	 */
	IMG_ID_IMAGE_FROZEN_1("frozen_1",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_10("frozen_10",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_11("frozen_11",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_12("frozen_12",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_13("frozen_13",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_14("frozen_14",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_15("frozen_15",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_16("frozen_16",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_17("frozen_17",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_18("frozen_18",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_19("frozen_19",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_2("frozen_2",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_3("frozen_3",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_4("frozen_4",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_5("frozen_5",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_6("frozen_6",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_7("frozen_7",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_8("frozen_8",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_FROZEN_9("frozen_9",							Graphics.AtlasName.IMAGE),
	/**
	 * game_gray repeats the DIALOG string.
	 */
	IMG_ID_IMAGE_GAME_GRAY("game_gray",							Graphics.AtlasName.IMAGE),
	/**
	 * gimmickPanel_Ironball has capitals in two places, P and I. Lower-casing the identifier's
	 * tail gives gimmickpanel_ironball, which differs from the stored string in exactly those two
	 * letters. Its _01 variant has the same spelling.
	 */
	IMG_ID_IMAGE_GIMMICKPANEL_IRONBALL("gimmickPanel_Ironball",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_IRONBALL_01("gimmickPanel_Ironball_01",	Graphics.AtlasName.IMAGE),
	/**
	 * gimmickPanel_blackhole and its _effect companion are a pair.
	 */
	IMG_ID_IMAGE_GIMMICKPANEL_BLACKHOLE("gimmickPanel_blackhole",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_BLACKHOLE_EFFECT("gimmickPanel_blackhole_effect",	Graphics.AtlasName.IMAGE),
	/**
	 * From here most gimmickPanel_ entries come as a bare name plus an _01 variant: fence1,
	 * fence2, the rocks, the rotund rocks and tree, rust and stone. The ice entries below follow a
	 * different scheme.
	 */
	IMG_ID_IMAGE_GIMMICKPANEL_FENCE1("gimmickPanel_fence1",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_FENCE1_01("gimmickPanel_fence1_01",Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_FENCE2("gimmickPanel_fence2",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_FENCE2_01("gimmickPanel_fence2_01",Graphics.AtlasName.IMAGE),
	/**
	 * gimmickPanel_ice1 to ice5 are five entries with no underscore before the digit.
	 */
	IMG_ID_IMAGE_GIMMICKPANEL_ICE1("gimmickPanel_ice1",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE2("gimmickPanel_ice2",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE3("gimmickPanel_ice3",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE4("gimmickPanel_ice4",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE5("gimmickPanel_ice5",			Graphics.AtlasName.IMAGE),
	/**
	 * gimmickPanel_ice_01a to ice_05e form a full grid of the two-digit numbers 01 to 05 and the
	 * letters a to e, twenty-five entries. For number 3 and letter c the string is
	 * gimmickPanel_ice_03c, constant IMG_ID_IMAGE_GIMMICKPANEL_ICE_03C. Every combination in that
	 * range is present, so no pair in it lacks a constant.
	 */
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_01A("gimmickPanel_ice_01a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_01B("gimmickPanel_ice_01b",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_01C("gimmickPanel_ice_01c",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_01D("gimmickPanel_ice_01d",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_01E("gimmickPanel_ice_01e",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_02A("gimmickPanel_ice_02a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_02B("gimmickPanel_ice_02b",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_02C("gimmickPanel_ice_02c",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_02D("gimmickPanel_ice_02d",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_02E("gimmickPanel_ice_02e",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_03A("gimmickPanel_ice_03a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_03B("gimmickPanel_ice_03b",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_03C("gimmickPanel_ice_03c",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_03D("gimmickPanel_ice_03d",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_03E("gimmickPanel_ice_03e",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_04A("gimmickPanel_ice_04a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_04B("gimmickPanel_ice_04b",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_04C("gimmickPanel_ice_04c",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_04D("gimmickPanel_ice_04d",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_04E("gimmickPanel_ice_04e",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_05A("gimmickPanel_ice_05a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_05B("gimmickPanel_ice_05b",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_05C("gimmickPanel_ice_05c",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_05D("gimmickPanel_ice_05d",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ICE_05E("gimmickPanel_ice_05e",	Graphics.AtlasName.IMAGE),
	/**
	 * gimmickPanel_rock1 to rock4 are each followed by their _01 variant, eight entries.
	 */
	IMG_ID_IMAGE_GIMMICKPANEL_ROCK1("gimmickPanel_rock1",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROCK1_01("gimmickPanel_rock1_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROCK2("gimmickPanel_rock2",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROCK2_01("gimmickPanel_rock2_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROCK3("gimmickPanel_rock3",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROCK3_01("gimmickPanel_rock3_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROCK4("gimmickPanel_rock4",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROCK4_01("gimmickPanel_rock4_01",	Graphics.AtlasName.IMAGE),
	/**
	 * gimmickPanel_rotund_rock1 to 4 with their _01 variants, then rotund_tree and its _01, make
	 * ten entries in all.
	 */
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK1("gimmickPanel_rotund_rock1",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK1_01("gimmickPanel_rotund_rock1_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK2("gimmickPanel_rotund_rock2",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK2_01("gimmickPanel_rotund_rock2_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK3("gimmickPanel_rotund_rock3",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK3_01("gimmickPanel_rotund_rock3_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK4("gimmickPanel_rotund_rock4",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK4_01("gimmickPanel_rotund_rock4_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_TREE("gimmickPanel_rotund_tree",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_TREE_01("gimmickPanel_rotund_tree_01",	Graphics.AtlasName.IMAGE),
	/**
	 * gimmickPanel_rust and gimmickPanel_stone come with _01 variants. The separate rust_01 to
	 * rust_03 strings further down use a different stem.
	 */
	IMG_ID_IMAGE_GIMMICKPANEL_RUST("gimmickPanel_rust",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_RUST_01("gimmickPanel_rust_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_STONE("gimmickPanel_stone",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_GIMMICKPANEL_STONE_01("gimmickPanel_stone_01",	Graphics.AtlasName.IMAGE),
	/**
	 * hinoko01 to hinoko06 are six frames with two-digit suffixes and no separator.
	 */
	IMG_ID_IMAGE_HINOKO01("hinoko01",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_HINOKO02("hinoko02",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_HINOKO03("hinoko03",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_HINOKO04("hinoko04",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_HINOKO05("hinoko05",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_HINOKO06("hinoko06",							Graphics.AtlasName.IMAGE),
	/**
	 * ice2_01 to ice2_04 form their own stem. ice_01 to ice_03 follow, and ice_04 is back in the
	 * first run.
	 */
	IMG_ID_IMAGE_ICE2_01("ice2_01",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ICE2_02("ice2_02",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ICE2_03("ice2_03",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ICE2_04("ice2_04",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ICE_01("ice_01",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ICE_02("ice_02",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ICE_03("ice_03",							Graphics.AtlasName.IMAGE),
	/**
	 * item_01, item_02, item_bg and three named item_ entries. The named ones are separate regions
	 * from the turning_magichand and turning_freeswap frames in the first run.
	 */
	IMG_ID_IMAGE_ITEM_01("item_01",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ITEM_02("item_02",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ITEM_BG("item_bg",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ITEM_FREECHANGE("item_freechange",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ITEM_MAGICHAND("item_magichand",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_ITEM_SIDECHANGE("item_sidechange",				Graphics.AtlasName.IMAGE),
	/**
	 * l_fire_1 to l_fire_14 are in string order: 1, then 10 to 14, then 2 to 9. With l_fire_0 from
	 * the first run the series covers 0 to 14, fifteen frames, like s_fire_0 to s_fire_14 below.
	 */
	IMG_ID_IMAGE_L_FIRE_1("l_fire_1",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_10("l_fire_10",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_11("l_fire_11",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_12("l_fire_12",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_13("l_fire_13",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_14("l_fire_14",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_2("l_fire_2",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_3("l_fire_3",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_4("l_fire_4",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_5("l_fire_5",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_6("l_fire_6",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_7("l_fire_7",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_8("l_fire_8",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_L_FIRE_9("l_fire_9",							Graphics.AtlasName.IMAGE),
	/**
	 * last_1 to last_15 are fifteen entries in string order: 1, then 10 to 15, then 2 to 9.
	 */
	IMG_ID_IMAGE_LAST_1("last_1",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_10("last_10",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_11("last_11",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_12("last_12",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_13("last_13",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_14("last_14",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_15("last_15",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_2("last_2",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_3("last_3",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_4("last_4",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_5("last_5",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_6("last_6",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_7("last_7",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_8("last_8",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_9("last_9",								Graphics.AtlasName.IMAGE),
	/**
	 * last_bonus_a, _o, _s, _t and _u complete the letter set begun with _b, _l and _n in the
	 * first run.
	 */
	IMG_ID_IMAGE_LAST_BONUS_A("last_bonus_a",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_BONUS_O("last_bonus_o",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_BONUS_S("last_bonus_s",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_BONUS_T("last_bonus_t",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LAST_BONUS_U("last_bonus_u",					Graphics.AtlasName.IMAGE),
	/**
	 * line_blue, line_green, line_red, line_yellow and line_yellow2 are here; the blue2, green2
	 * and red2 variants are in the first run.
	 */
	IMG_ID_IMAGE_LINE_BLUE("line_blue",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LINE_GREEN("line_green",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LINE_RED("line_red",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LINE_YELLOW("line_yellow",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_LINE_YELLOW2("line_yellow2",					Graphics.AtlasName.IMAGE),
	/**
	 * overlay is repeated under TUTORIAL.
	 */
	IMG_ID_IMAGE_OVERLAY("overlay",								Graphics.AtlasName.IMAGE),
	/**
	 * Each panel_0N block has a base entry, side01, side02 and a thickness entry, then lettered
	 * variants, each with a thickness companion. For panel_01 the letters run a to d, twelve
	 * entries in all. The thickness string for variant c is panel_01c_thickness, with no
	 * underscore between number and letter.
	 */
	IMG_ID_IMAGE_PANEL_01("panel_01",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01_SIDE01("panel_01_side01",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01_SIDE02("panel_01_side02",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01_THICKNESS("panel_01_thickness",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01A("panel_01a",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01A_THICKNESS("panel_01a_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01B("panel_01b",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01B_THICKNESS("panel_01b_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01C("panel_01c",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01C_THICKNESS("panel_01c_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01D("panel_01d",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_01D_THICKNESS("panel_01d_thickness",		Graphics.AtlasName.IMAGE),
	/**
	 * The panel_02 block has lettered variants a to c only, ten entries. There is no panel_02d or
	 * panel_02d_thickness, whereas panel_01, 03, 04 and 05 run a to d.
	 */
	IMG_ID_IMAGE_PANEL_02("panel_02",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_02_SIDE01("panel_02_side01",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_02_SIDE02("panel_02_side02",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_02_THICKNESS("panel_02_thickness",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_02A("panel_02a",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_02A_THICKNESS("panel_02a_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_02B("panel_02b",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_02B_THICKNESS("panel_02b_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_02C("panel_02c",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_02C_THICKNESS("panel_02c_thickness",		Graphics.AtlasName.IMAGE),
	/**
	 * panel_03 follows the panel_01 layout: base, two sides, thickness, and a to d each with a
	 * thickness entry.
	 */
	IMG_ID_IMAGE_PANEL_03("panel_03",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03_SIDE01("panel_03_side01",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03_SIDE02("panel_03_side02",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03_THICKNESS("panel_03_thickness",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03A("panel_03a",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03A_THICKNESS("panel_03a_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03B("panel_03b",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03B_THICKNESS("panel_03b_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03C("panel_03c",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03C_THICKNESS("panel_03c_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03D("panel_03d",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_03D_THICKNESS("panel_03d_thickness",		Graphics.AtlasName.IMAGE),
	/**
	 * panel_04 has the same twelve-entry layout as panel_01 and panel_03.
	 */
	IMG_ID_IMAGE_PANEL_04("panel_04",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04_SIDE01("panel_04_side01",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04_SIDE02("panel_04_side02",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04_THICKNESS("panel_04_thickness",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04A("panel_04a",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04A_THICKNESS("panel_04a_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04B("panel_04b",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04B_THICKNESS("panel_04b_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04C("panel_04c",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04C_THICKNESS("panel_04c_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04D("panel_04d",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_04D_THICKNESS("panel_04d_thickness",		Graphics.AtlasName.IMAGE),
	/**
	 * panel_05 closes the numbered panel blocks with the same layout. panel_05 is also under
	 * LOADING, as are panel_01a, 02b, 03a, 04b and 04c.
	 */
	IMG_ID_IMAGE_PANEL_05("panel_05",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05_SIDE01("panel_05_side01",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05_SIDE02("panel_05_side02",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05_THICKNESS("panel_05_thickness",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05A("panel_05a",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05A_THICKNESS("panel_05a_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05B("panel_05b",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05B_THICKNESS("panel_05b_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05C("panel_05c",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05C_THICKNESS("panel_05c_thickness",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05D("panel_05d",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_05D_THICKNESS("panel_05d_thickness",		Graphics.AtlasName.IMAGE),
	/**
	 * panel_effect3 and panel_effect9 complete this atlas's panel_effect set, together with 2, 4,
	 * 7 and 8 from the first run.
	 */
	IMG_ID_IMAGE_PANEL_EFFECT3("panel_effect3",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_EFFECT9("panel_effect9",					Graphics.AtlasName.IMAGE),
	/**
	 * panel_fire_01 to 05 each pair with a _thickness entry, ten entries. panel_fire_01 is also
	 * under TUTORIAL, without its thickness companion.
	 */
	IMG_ID_IMAGE_PANEL_FIRE_01("panel_fire_01",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_FIRE_01_THICKNESS("panel_fire_01_thickness",Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_FIRE_02("panel_fire_02",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_FIRE_02_THICKNESS("panel_fire_02_thickness",Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_FIRE_03("panel_fire_03",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_FIRE_03_THICKNESS("panel_fire_03_thickness",Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_FIRE_04("panel_fire_04",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_FIRE_04_THICKNESS("panel_fire_04_thickness",Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_FIRE_05("panel_fire_05",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_FIRE_05_THICKNESS("panel_fire_05_thickness",Graphics.AtlasName.IMAGE),
	/**
	 * panel_ribbon is a single entry, and panel_shadow_01 to 03 are numbered; LOADING has a bare
	 * panel_shadow instead.
	 */
	IMG_ID_IMAGE_PANEL_RIBBON("panel_ribbon",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_SHADOW_01("panel_shadow_01",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_SHADOW_02("panel_shadow_02",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_PANEL_SHADOW_03("panel_shadow_03",				Graphics.AtlasName.IMAGE),
	/**
	 * powder_1 has no numbered siblings.
	 */
	IMG_ID_IMAGE_POWDER_1("powder_1",							Graphics.AtlasName.IMAGE),
	/**
	 * reverse_timer and reverse_timer_gray exist only in this atlas; reverse_timer_select is in
	 * the first run and in DIALOG.
	 */
	IMG_ID_IMAGE_REVERSE_TIMER("reverse_timer",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_REVERSE_TIMER_GRAY("reverse_timer_gray",		Graphics.AtlasName.IMAGE),
	/**
	 * rust_01 to rust_03 are three entries, separate from gimmickPanel_rust.
	 */
	IMG_ID_IMAGE_RUST_01("rust_01",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_RUST_02("rust_02",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_RUST_03("rust_03",								Graphics.AtlasName.IMAGE),
	/**
	 * s_fire_0 to s_fire_14 are fifteen frames, all in this run, declared 0, 1, 10 to 14, then 2
	 * to 9. TUTORIAL's s_fire_anime1 to 5 are different strings, not a subset of these.
	 */
	IMG_ID_IMAGE_S_FIRE_0("s_fire_0",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_1("s_fire_1",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_10("s_fire_10",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_11("s_fire_11",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_12("s_fire_12",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_13("s_fire_13",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_14("s_fire_14",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_2("s_fire_2",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_3("s_fire_3",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_4("s_fire_4",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_5("s_fire_5",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_6("s_fire_6",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_7("s_fire_7",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_8("s_fire_8",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_S_FIRE_9("s_fire_9",							Graphics.AtlasName.IMAGE),
	/**
	 * score_house01_dark to 03_dark pair with score_house01 to 03 in the first run; the dark
	 * suffix comes after the number.
	 */
	IMG_ID_IMAGE_SCORE_HOUSE01_DARK("score_house01_dark",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_HOUSE02_DARK("score_house02_dark",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_HOUSE03_DARK("score_house03_dark",				Graphics.AtlasName.IMAGE),
	/**
	 * score_text4 to score_text9 continue score_text0 to 3 from the first run.
	 */
	IMG_ID_IMAGE_SCORE_TEXT4("score_text4",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_TEXT5("score_text5",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_TEXT6("score_text6",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_TEXT7("score_text7",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_TEXT8("score_text8",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SCORE_TEXT9("score_text9",							Graphics.AtlasName.IMAGE),
	/**
	 * shuffle_text1 to shuffle_text7 are seven entries starting at 1.
	 */
	IMG_ID_IMAGE_SHUFFLE_TEXT1("shuffle_text1",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SHUFFLE_TEXT2("shuffle_text2",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SHUFFLE_TEXT3("shuffle_text3",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SHUFFLE_TEXT4("shuffle_text4",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SHUFFLE_TEXT5("shuffle_text5",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SHUFFLE_TEXT6("shuffle_text6",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SHUFFLE_TEXT7("shuffle_text7",					Graphics.AtlasName.IMAGE),
	/**
	 * snow_1 to snow_3 are three entries.
	 */
	IMG_ID_IMAGE_SNOW_1("snow_1",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOW_2("snow_2",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOW_3("snow_3",								Graphics.AtlasName.IMAGE),
	/**
	 * snowman_anime01 without a suffix comes first, then ten _01 entries in no sorted order: 02,
	 * 06, 03, 05, 04, 08, 12, 09, 11, 10. With 01_01 and 07_01 from the first run, the series
	 * covers 01 to 12. Declaration order carries no sequence here, so code walking these must name
	 * each constant or map numbers explicitly.
	 */
	IMG_ID_IMAGE_SNOWMAN_ANIME01("snowman_anime01",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME02_01("snowman_anime02_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME06_01("snowman_anime06_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME03_01("snowman_anime03_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME05_01("snowman_anime05_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME04_01("snowman_anime04_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME08_01("snowman_anime08_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME12_01("snowman_anime12_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME09_01("snowman_anime09_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME11_01("snowman_anime11_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SNOWMAN_ANIME10_01("snowman_anime10_01",		Graphics.AtlasName.IMAGE),
	/**
	 * square_star and square_star2 are a bare name and its 2 variant.
	 */
	IMG_ID_IMAGE_SQUARE_STAR("square_star",						Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_SQUARE_STAR2("square_star2",					Graphics.AtlasName.IMAGE),
	/**
	 * stage_clear_l and _r join the a, c, e and exclamation entries in the first run.
	 */
	IMG_ID_IMAGE_STAGE_CLEAR_L("stage_clear_l",					Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_STAGE_CLEAR_R("stage_clear_r",					Graphics.AtlasName.IMAGE),
	/**
	 * storn_01 to storn_03 are three entries; lookups use each string exactly as spelled here.
	 */
	IMG_ID_IMAGE_STORN_01("storn_01",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_STORN_02("storn_02",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_STORN_03("storn_03",							Graphics.AtlasName.IMAGE),
	/**
	 * targetitem_hammer has a bare entry, an _01 entry, and lettered 01a, 03a, 04a and 05a here;
	 * 02a and 06a are in the first run. The bare name is repeated under TUTORIAL.
	 */
	IMG_ID_IMAGE_TARGETITEM_HAMMER("targetitem_hammer",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_HAMMER_01("targetitem_hammer_01",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_HAMMER_01A("targetitem_hammer_01a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_HAMMER_03A("targetitem_hammer_03a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_HAMMER_04A("targetitem_hammer_04a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_HAMMER_05A("targetitem_hammer_05a",	Graphics.AtlasName.IMAGE),
	/**
	 * targetitem_nut has a bare entry, _01 and 02a here, with 01a and 03a in the first run. The
	 * bare name is also under TUTORIAL.
	 */
	IMG_ID_IMAGE_TARGETITEM_NUT("targetitem_nut",				Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_NUT_01("targetitem_nut_01",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_NUT_02A("targetitem_nut_02a",		Graphics.AtlasName.IMAGE),
	/**
	 * targetitem_screw has a bare entry, _01, 01a and 02a, all in this run. The bare name is also
	 * under TUTORIAL.
	 */
	IMG_ID_IMAGE_TARGETITEM_SCREW("targetitem_screw",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_SCREW_01("targetitem_screw_01",		Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_SCREW_01A("targetitem_screw_01a",	Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TARGETITEM_SCREW_02A("targetitem_screw_02a",	Graphics.AtlasName.IMAGE),
	/**
	 * tree_01, tree_02 and tree_05 complete the tree_ series, with 03 and 04 in the first run.
	 */
	IMG_ID_IMAGE_TREE_01("tree_01",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TREE_02("tree_02",								Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TREE_05("tree_05",								Graphics.AtlasName.IMAGE),
	/**
	 * turn_plus and turn_plus_gray; the select variant is in the first run and in DIALOG.
	 */
	IMG_ID_IMAGE_TURN_PLUS("turn_plus",							Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TURN_PLUS_GRAY("turn_plus_gray",				Graphics.AtlasName.IMAGE),
	/**
	 * turning_effect08 to turning_effect10 continue 03 to 07 from the first run and are the last
	 * IMAGE entries.
	 */
	IMG_ID_IMAGE_TURNING_EFFECT08("turning_effect08",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TURNING_EFFECT09("turning_effect09",			Graphics.AtlasName.IMAGE),
	IMG_ID_IMAGE_TURNING_EFFECT10("turning_effect10",			Graphics.AtlasName.IMAGE),

	//ローディングアトラス
	IMG_ID_LOADING_BAR_BASE("bar_base",							Graphics.AtlasName.LOADING),
	/**
	 * In the LOADING group, bar_base, bar_bg and bar_stripe share the bar_ stem.
	 */
	IMG_ID_LOADING_BAR_BG("bar_bg",								Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_BAR_STRIPE("bar_stripe",						Graphics.AtlasName.LOADING),
	/**
	 * The chara_ entries mix naming schemes: chara_a_map, chara_b_sandwich_01 and _02,
	 * chara_b_teacup_02 with no _01, and the plain chara_bench and chara_bg.
	 */
	IMG_ID_LOADING_CHARA_A_MAP("chara_a_map",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_CHARA_B_SANDWICH_01("chara_b_sandwich_01",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_CHARA_B_SANDWICH_02("chara_b_sandwich_02",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_CHARA_B_TEACUP_02("chara_b_teacup_02",		Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_CHARA_BENCH("chara_bench",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_CHARA_BG("chara_bg",							Graphics.AtlasName.LOADING),
	/**
	 * The body-part set in this group shares many strings with DIALOG and TUTORIAL, such as body,
	 * face, hair1 to hair9 and the finger entries. Compared with DIALOG it adds closing, eyeball,
	 * eyelashes, jersey, knot, leg, peach, pewter and shoes entries. getAtlas reports LOADING for
	 * each of them, which is what separates them from the same strings elsewhere.
	 */
	IMG_ID_LOADING_MAGGIE_BODY("maggie_body",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_CLOSING("maggie_closing",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_CLOSING1("maggie_closing1",			Graphics.AtlasName.LOADING),
	/**
	 * This group has eyeball and eyelashes entries, with eyelashes_1 to _4, and no eye1 to eye9
	 * strings; DIALOG and TUTORIAL both have eye1 to eye9.
	 */
	IMG_ID_LOADING_MAGGIE_EYEBALL("maggie_eyeball",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_EYELASHES("maggie_eyelashes",			Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_EYELASHES_1("maggie_eyelashes_1",		Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_EYELASHES_2("maggie_eyelashes_2",		Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_EYELASHES_3("maggie_eyelashes_3",		Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_EYELASHES_4("maggie_eyelashes_4",		Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_FACE("maggie_face",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_HAIR1("maggie_hair1",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_HAIR2("maggie_hair2",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_HAIR3("maggie_hair3",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_HAIR4("maggie_hair4",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_HAIR5("maggie_hair5",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_HAIR6("maggie_hair6",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_HAIR7("maggie_hair7",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_HAIR8("maggie_hair8",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_HAIR9("maggie_hair9",					Graphics.AtlasName.LOADING),
	/**
	 * jersey1, 3, 4 and 5 exist with no jersey2, here and in TUTORIAL alike.
	 */
	IMG_ID_LOADING_MAGGIE_JERSEY1("maggie_jersey1",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_JERSEY3("maggie_jersey3",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_JERSEY4("maggie_jersey4",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_JERSEY5("maggie_jersey5",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_KNOT("maggie_knot",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFT_EYEBROWS("maggie_left_eyebrows",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFT_FINGER1("maggie_left_finger1",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFT_FINGER2("maggie_left_finger2",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFT_FINGER3("maggie_left_finger3",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFT_FINGER4("maggie_left_finger4",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFT_FINGER5("maggie_left_finger5",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFT_HAND("maggie_left_hand",			Graphics.AtlasName.LOADING),
	/**
	 * left_leg and left_shoes, together with right_leg and right_shoes to right_shoes3 below,
	 * exist in LOADING and TUTORIAL but not in DIALOG. The right side has three shoes strings and
	 * the left side one.
	 */
	IMG_ID_LOADING_MAGGIE_LEFT_LEG("maggie_left_leg",			Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFT_PEACH("maggie_left_peach",		Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFT_SHOES("maggie_left_shoes",		Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFTARM("maggie_leftarm",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFTARM2("maggie_leftarm2",			Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEFTSHOULDER("maggie_leftshoulder",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_LEG("maggie_leg",						Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_MOUTH("maggie_mouth",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_MOUTH2("maggie_mouth2",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_MOUTH_SHADOW("maggie_mouth_shadow",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_NOSE("maggie_nose",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_PAINT1("maggie_paint1",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_PAINT2("maggie_paint2",				Graphics.AtlasName.LOADING),
	/**
	 * In this set, a bare pewter entry appears only in this group; TUTORIAL has a
	 * titel_panel_pewter entry instead.
	 */
	IMG_ID_LOADING_MAGGIE_PEWTER("maggie_pewter",				Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_ARM("maggie_right_arm",			Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_EYEBROWS("maggie_right_eyebrows",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_FINGER1("maggie_right_finger1",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_FINGER2("maggie_right_finger2",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_FINGER3("maggie_right_finger3",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_FINGER4("maggie_right_finger4",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_FINGER5("maggie_right_finger5",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_HAND("maggie_right_hand",		Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_LEG("maggie_right_leg",			Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_SHOES("maggie_right_shoes",		Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_SHOES2("maggie_right_shoes2",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_SHOES3("maggie_right_shoes3",	Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_RIGHT_SHOULDER("maggie_right_shoulder",Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_MAGGIE_UNDER_NOSE("maggie_under_nose",		Graphics.AtlasName.LOADING),
	/**
	 * panel_01a, panel_02b, panel_03a, panel_04b, panel_04c and panel_05 repeat IMAGE strings,
	 * without the thickness or side companions that IMAGE has. Using these constants rather than
	 * the IMAGE ones selects the LOADING atlas for the same names.
	 */
	IMG_ID_LOADING_PANEL_01A("panel_01a",						Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_PANEL_02B("panel_02b",						Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_PANEL_03A("panel_03a",						Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_PANEL_04B("panel_04b",						Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_PANEL_04C("panel_04c",						Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_PANEL_05("panel_05",							Graphics.AtlasName.LOADING),
	/**
	 * panel_shadow has no suffix here, unlike IMAGE's panel_shadow_01 to 03; pattern is a single
	 * entry.
	 */
	IMG_ID_LOADING_PANEL_SHADOW("panel_shadow",					Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_PATTERN("pattern",							Graphics.AtlasName.LOADING),
	/**
	 * text_a, text_d, text_g, text_i, text_l, text_n and text_o are seven single-letter entries
	 * and the last constants in the LOADING group.
	 */
	IMG_ID_LOADING_TEXT_A("text_a",								Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_TEXT_D("text_d",								Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_TEXT_G("text_g",								Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_TEXT_I("text_i",								Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_TEXT_L("text_l",								Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_TEXT_N("text_n",								Graphics.AtlasName.LOADING),
	IMG_ID_LOADING_TEXT_O("text_o",								Graphics.AtlasName.LOADING),

	//ワールドマップアトラス
	IMG_ID_WORLDMAP_MAP1("map1",								Graphics.AtlasName.WORLDMAP),
	/**
	 * In the WORLDMAP group, map1 to map22 make twenty-two entries with no gaps, each string being
	 * map followed directly by the number.
	 */
	IMG_ID_WORLDMAP_MAP2("map2",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP3("map3",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP4("map4",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP5("map5",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP6("map6",								Graphics.AtlasName.WORLDMAP),
	/**
	 * The maps are in neither string nor numeric order: 1 to 6, then 10 to 12, then 7 to 9, then
	 * 13 to 22. IMG_ID_WORLDMAP_MAP6.ordinal() + 1 is the ordinal of MAP10, and MAP7 is four
	 * places after MAP6. Neither sorting assumption holds, so each map should be reached by name
	 * or through an explicit table.
	 */
	IMG_ID_WORLDMAP_MAP10("map10",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP11("map11",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP12("map12",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP7("map7",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP8("map8",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP9("map9",								Graphics.AtlasName.WORLDMAP),
	/**
	 * From map13 onward the order is numeric through map22, because all these suffixes have two
	 * digits and sort the same either way.
	 */
	IMG_ID_WORLDMAP_MAP13("map13",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP14("map14",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP15("map15",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP16("map16",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP17("map17",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP18("map18",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP19("map19",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP20("map20",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP21("map21",								Graphics.AtlasName.WORLDMAP),
	IMG_ID_WORLDMAP_MAP22("map22",								Graphics.AtlasName.WORLDMAP),

	//チュートリアルアトラス
	IMG_ID_TUTORIAL_ALPHA("alpha",										Graphics.AtlasName.TUTORIAL),
	/**
	 * The TUTORIAL group's clear_goal_ entries are chara, chara2, paint, shadow1 and shadow2;
	 * alpha, just before them, is a single entry.
	 */
	IMG_ID_TUTORIAL_CLEAR_GOAL_CHARA("clear_goal_chara",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_CLEAR_GOAL_CHARA2("clear_goal_chara2",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_CLEAR_GOAL_PAINT("clear_goal_paint",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_CLEAR_GOAL_SHADOW1("clear_goal_shadow1",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_CLEAR_GOAL_SHADOW2("clear_goal_shadow2",			Graphics.AtlasName.TUTORIAL),
	/**
	 * This group's body-part strings largely repeat LOADING's, including the jersey, knot, leg and
	 * shoes entries, and also include eye1 to eye9 like DIALOG. Only getAtlas separates each one
	 * from its same-named twins.
	 */
	IMG_ID_TUTORIAL_MAGGIE_BODY("maggie_body",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_CLOSING("maggie_closing",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_CLOSING1("maggie_closing1",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_EYE1("maggie_eye1",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_EYE2("maggie_eye2",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_EYE3("maggie_eye3",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_EYE4("maggie_eye4",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_EYE5("maggie_eye5",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_EYE6("maggie_eye6",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_EYE7("maggie_eye7",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_EYE8("maggie_eye8",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_EYE9("maggie_eye9",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_FACE("maggie_face",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_HAIR1("maggie_hair1",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_HAIR2("maggie_hair2",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_HAIR3("maggie_hair3",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_HAIR4("maggie_hair4",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_HAIR5("maggie_hair5",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_HAIR6("maggie_hair6",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_HAIR7("maggie_hair7",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_HAIR8("maggie_hair8",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_HAIR9("maggie_hair9",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_JERSEY1("maggie_jersey1",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_JERSEY3("maggie_jersey3",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_JERSEY4("maggie_jersey4",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_JERSEY5("maggie_jersey5",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_KNOT("maggie_knot",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_EYEBROWS("maggie_left_eyebrows",		Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_FINGER1("maggie_left_finger1",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_FINGER2("maggie_left_finger2",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_FINGER3("maggie_left_finger3",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_FINGER4("maggie_left_finger4",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_FINGER5("maggie_left_finger5",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_HAND("maggie_left_hand",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_LEG("maggie_left_leg",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_PEACH("maggie_left_peach",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFT_SHOES("maggie_left_shoes",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFTARM("maggie_leftarm",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFTARM2("maggie_leftarm2",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_LEFTSHOULDER("maggie_leftshoulder",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_MOUTH("maggie_mouth",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_MOUTH2("maggie_mouth2",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_MOUTH_SHADOW("maggie_mouth_shadow",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_NOSE("maggie_nose",							Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_PAINT1("maggie_paint1",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_PAINT2("maggie_paint2",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_ARM("maggie_right_arm",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_EYEBROWS("maggie_right_eyebrows",	Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_FINGER1("maggie_right_finger1",	Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_FINGER2("maggie_right_finger2",	Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_FINGER3("maggie_right_finger3",	Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_FINGER4("maggie_right_finger4",	Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_FINGER5("maggie_right_finger5",	Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_HAND("maggie_right_hand",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_LEG("maggie_right_leg",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_SHOES("maggie_right_shoes",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_SHOES2("maggie_right_shoes2",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_SHOES3("maggie_right_shoes3",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_RIGHT_SHOULDER("maggie_right_shoulder",		Graphics.AtlasName.TUTORIAL),
	/**
	 * roller and the titel_panel_ entries exist only in this group. The titel spelling is part of
	 * both the strings and the identifiers and must stay as is to match the assets.
	 */
	IMG_ID_TUTORIAL_MAGGIE_ROLLER("maggie_roller",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_TITEL_PANEL_BODY("maggie_titel_panel_body",	Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_TITEL_PANEL_LEFT_EYE("maggie_titel_panel_left_eye",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_TITEL_PANEL_LEFT_EYEBROWS("maggie_titel_panel_left_eyebrows",	Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_TITEL_PANEL_MOUTH("maggie_titel_panel_mouth",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_TITEL_PANEL_PEWTER("maggie_titel_panel_pewter",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_TITEL_PANEL_RIGHT_EYE("maggie_titel_panel_right_eye",			Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_TITEL_PANEL_RIGHT_EYEBROWS("maggie_titel_panel_right_eyebrows",	Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAGGIE_UNDER_NOSE("maggie_under_nose",				Graphics.AtlasName.TUTORIAL),
	/**
	 * mapchara_shadow and mapchara_shadow2 are a bare name followed by its 2 variant.
	 */
	IMG_ID_TUTORIAL_MAPCHARA_SHADOW("mapchara_shadow",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_MAPCHARA_SHADOW2("mapchara_shadow2",				Graphics.AtlasName.TUTORIAL),
	/**
	 * overlay, panel_01 and panel_fire_01 repeat IMAGE strings; this group has none of their side,
	 * thickness or lettered companions.
	 */
	IMG_ID_TUTORIAL_OVERLAY("overlay",									Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_PANEL_01("panel_01",								Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_PANEL_FIRE_01("panel_fire_01",						Graphics.AtlasName.TUTORIAL),
	/**
	 * panels_eyelid uses a plural stem, unlike the panel_ strings just above it.
	 */
	IMG_ID_TUTORIAL_PANELS_EYELID("panels_eyelid",						Graphics.AtlasName.TUTORIAL),
	/**
	 * s_fire_anime1 to 5 are five entries numbered from 1, distinct from IMAGE's s_fire_0 to
	 * s_fire_14.
	 */
	IMG_ID_TUTORIAL_S_FIRE_ANIME1("s_fire_anime1",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_S_FIRE_ANIME2("s_fire_anime2",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_S_FIRE_ANIME3("s_fire_anime3",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_S_FIRE_ANIME4("s_fire_anime4",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_S_FIRE_ANIME5("s_fire_anime5",						Graphics.AtlasName.TUTORIAL),
	/**
	 * targetitem_hammer, _nut and _screw repeat the bare IMAGE strings, without their numbered or
	 * lettered variants.
	 */
	IMG_ID_TUTORIAL_TARGETITEM_HAMMER("targetitem_hammer",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_TARGETITEM_NUT("targetitem_nut",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_TARGETITEM_SCREW("targetitem_screw",				Graphics.AtlasName.TUTORIAL),
	/**
	 * titleanime_cloud1 and titleanime_cloud2 are a numbered pair.
	 */
	IMG_ID_TUTORIAL_TITLEANIME_CLOUD1("titleanime_cloud1",				Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_TITLEANIME_CLOUD2("titleanime_cloud2",				Graphics.AtlasName.TUTORIAL),
	/**
	 * tutorial_arrow, tutorial_hand, tutorial_skip_button and tutorial_window carry TUTORIAL twice
	 * in their identifiers because their strings start with tutorial_.
	 */
	IMG_ID_TUTORIAL_TUTORIAL_ARROW("tutorial_arrow",					Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_TUTORIAL_HAND("tutorial_hand",						Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_TUTORIAL_SKIP_BUTTON("tutorial_skip_button",		Graphics.AtlasName.TUTORIAL),
	IMG_ID_TUTORIAL_TUTORIAL_WINDOW("tutorial_window",					Graphics.AtlasName.TUTORIAL),

	//// WORLDMAP_IMGアトラス
	IMG_ID_WORLDMAP_IMG_FACEBOOK_MAP("facebook_map",					Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_FB_TW_MAP("fb_tw_map",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_LOTTERY_MAP("lottery_map",						Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * In the WORLDMAP_IMG group, map_coin1 to map_coin4 are four entries numbered from 1.
	 */
	IMG_ID_WORLDMAP_IMG_MAP_COIN1("map_coin1",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_MAP_COIN2("map_coin2",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_MAP_COIN3("map_coin3",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_MAP_COIN4("map_coin4",							Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * map_cs_window and myself_map are single entries.
	 */
	IMG_ID_WORLDMAP_IMG_MAP_CS_WINDOW("map_cs_window",					Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * mapanime_star repeats the IMAGE string.
	 */
	IMG_ID_WORLDMAP_IMG_MAPANIME_STAR("mapanime_star",					Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_MYSELF_MAP("myself_map",						Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * panel_effect6 exists only in this atlas.
	 */
	IMG_ID_WORLDMAP_IMG_PANEL_EFFECT6("panel_effect6",					Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * question repeats the DIALOG string.
	 */
	IMG_ID_WORLDMAP_IMG_QUESTION("question",							Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * stage1 to stage14 are fourteen entries declared in string order: 1, then 10 to 14, then 2 to
	 * 9.
	 */
	IMG_ID_WORLDMAP_IMG_STAGE1("stage1",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE10("stage10",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE11("stage11",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE12("stage12",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE13("stage13",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE14("stage14",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE2("stage2",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE3("stage3",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE4("stage4",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE5("stage5",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE6("stage6",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE7("stage7",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE8("stage8",								Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE9("stage9",								Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * stage_barrier_cloud, stage_effect with 1 and 2, stage_gray, and stage_itembox with 2 are
	 * single or paired entries sitting between the two numbered stage series.
	 */
	IMG_ID_WORLDMAP_IMG_STAGE_BARRIER_CLOUD("stage_barrier_cloud",		Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_EFFECT("stage_effect",					Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_EFFECT1("stage_effect1",					Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_EFFECT2("stage_effect2",					Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_GRAY("stage_gray",						Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_ITEMBOX("stage_itembox",					Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_ITEMBOX2("stage_itembox2",				Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * stage_m1 to stage_m14 repeat the fourteen-entry layout of stage1 to stage14 with an m in the
	 * stem, declared in the same string order.
	 */
	IMG_ID_WORLDMAP_IMG_STAGE_M1("stage_m1",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M10("stage_m10",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M11("stage_m11",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M12("stage_m12",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M13("stage_m13",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M14("stage_m14",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M2("stage_m2",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M3("stage_m3",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M4("stage_m4",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M5("stage_m5",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M6("stage_m6",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M7("stage_m7",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M8("stage_m8",							Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M9("stage_m9",							Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * stage_m_shadow_1 to _3 are three entries with an underscore before the number, unlike
	 * stage_m1.
	 */
	IMG_ID_WORLDMAP_IMG_STAGE_M_SHADOW_1("stage_m_shadow_1",			Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M_SHADOW_2("stage_m_shadow_2",			Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_STAGE_M_SHADOW_3("stage_m_shadow_3",			Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * turning_effect05 repeats an IMAGE string; no other turning_effect frame is in this atlas.
	 */
	IMG_ID_WORLDMAP_IMG_TURNING_EFFECT05("turning_effect05",			Graphics.AtlasName.WORLDMAP_IMG),
	IMG_ID_WORLDMAP_IMG_TWITTER_MAP("twitter_map",						Graphics.AtlasName.WORLDMAP_IMG),
	/**
	 * world_smoke is the last WORLDMAP_IMG entry.
	 */
	IMG_ID_WORLDMAP_IMG_WORLD_SMOKE("world_smoke",						Graphics.AtlasName.WORLDMAP_IMG),

	//キャラアイコンアトラス
	IMG_ID_CHARACTER_ICON_CHARACTER_FRAME("character_frame",					Graphics.AtlasName.CHARACTER_ICON),
	/**
	 * In the CHARACTER_ICON group, character_icon_1 to character_icon_32 are declared in string
	 * order: 1, 10 to 19, 2, 20 to 29, 3, 30 to 32, then 4 to 9. character_frame comes before
	 * them, and character_icon_bg and item_icon_effect follow.
	 */
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_1("character_icon_1",					Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_10("character_icon_10",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_11("character_icon_11",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_12("character_icon_12",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_13("character_icon_13",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_14("character_icon_14",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_15("character_icon_15",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_16("character_icon_16",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_17("character_icon_17",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_18("character_icon_18",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_19("character_icon_19",				Graphics.AtlasName.CHARACTER_ICON),
	/**
	 * character_icon_2 is eleven places after character_icon_1, so an icon number cannot be turned
	 * into a constant by adding it to the first entry's ordinal.
	 */
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_2("character_icon_2",					Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_20("character_icon_20",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_21("character_icon_21",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_22("character_icon_22",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_23("character_icon_23",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_24("character_icon_24",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_25("character_icon_25",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_26("character_icon_26",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_27("character_icon_27",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_28("character_icon_28",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_29("character_icon_29",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_3("character_icon_3",					Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_30("character_icon_30",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_31("character_icon_31",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_32("character_icon_32",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_4("character_icon_4",					Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_5("character_icon_5",					Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_6("character_icon_6",					Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_7("character_icon_7",					Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_8("character_icon_8",					Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_9("character_icon_9",					Graphics.AtlasName.CHARACTER_ICON),
	/**
	 * character_icon_bg sorts after character_icon_9 because b follows 9 in character codes.
	 * item_icon_effect repeats the DIALOG string.
	 */
	IMG_ID_CHARACTER_ICON_CHARACTER_ICON_BG("character_icon_bg",				Graphics.AtlasName.CHARACTER_ICON),
	IMG_ID_CHARACTER_ICON_ITEM_ICON_EFFECT("item_icon_effect",					Graphics.AtlasName.CHARACTER_ICON),

	//ルーレットアトラス
	IMG_ID_ROULETTE_AURA("aura",								Graphics.AtlasName.ROULETTE),
	/**
	 * The ROULETTE group opens with short single entries such as black, light_circle and
	 * light_line. black and white here are different strings from window_bg_black and
	 * window_bg_white elsewhere.
	 */
	IMG_ID_ROULETTE_BLACK("black",								Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_LIGHT_CIRCLE("light_circle",				Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_LIGHT_LINE("light_line",					Graphics.AtlasName.ROULETTE),
	/**
	 * map_icon_gp_1 and _2 differ from DIALOG's bare map_icon_gp, and this group has no bare
	 * version.
	 */
	IMG_ID_ROULETTE_MAP_ICON_GP_1("map_icon_gp_1",				Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_MAP_ICON_GP_2("map_icon_gp_2",				Graphics.AtlasName.ROULETTE),
	/**
	 * roulette_bottom, roulette_center, roulette_middle, roulette_ring and roulette_top are five
	 * parts sharing the roulette_ stem. middle, ring and top come after the item entries because
	 * of alphabetical order.
	 */
	IMG_ID_ROULETTE_ROULETTE_BOTTOM("roulette_bottom",			Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_CENTER("roulette_center",			Graphics.AtlasName.ROULETTE),
	/**
	 * roulette_item_ has ten variants, from bomb to undo, each a separate region. The enum gives
	 * them no numeric index, so a caller choosing among them needs its own mapping.
	 */
	IMG_ID_ROULETTE_ROULETTE_ITEM_BOMB("roulette_item_bomb",	Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_ITEM_CHAMELEON("roulette_item_chameleon",			Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_ITEM_CHANGE("roulette_item_change",				Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_ITEM_HEART_ALL("roulette_item_heart_all",			Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_ITEM_HEART_ONE("roulette_item_heart_one",			Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_ITEM_MAGICHAND("roulette_item_magichand",			Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_ITEM_SAW("roulette_item_saw",						Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_ITEM_STORM("roulette_item_storm",					Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_ITEM_TURN_PLUS("roulette_item_turn_plus",			Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_ITEM_UNDO("roulette_item_undo",			Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_MIDDLE("roulette_middle",			Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_RING("roulette_ring",				Graphics.AtlasName.ROULETTE),
	IMG_ID_ROULETTE_ROULETTE_TOP("roulette_top",				Graphics.AtlasName.ROULETTE),
	/**
	 * star here is the bare string star, distinct from IMAGE's star_01 and the EFFECT_BG star_bg_
	 * frames.
	 */
	IMG_ID_ROULETTE_STAR("star",								Graphics.AtlasName.ROULETTE),
	/**
	 * white is the last constant, and Java allows the comma after it before the closing semicolon.
	 */
	IMG_ID_ROULETTE_WHITE("white",								Graphics.AtlasName.ROULETTE),

	/**
	 * The semicolon ends the constant list and is required because fields, a constructor and
	 * methods follow. A new constant goes before it; keeping a trailing comma on the last constant
	 * means the next addition is one new line without editing the previous one.
	 */
	;

	/**
	 * The region's name within its atlas, exactly as given by the constant's literal. It is a
	 * final String, so it cannot change after construction, and none of the literals contain a
	 * path separator or an extension.
	 */
	private final String filename;
	/**
	 * The atlas the region belongs to. Together with filename it identifies an entry, since
	 * several file names recur under different atlases.
	 */
	private final Graphics.AtlasName atlas;

	/**
	 * Enum constructors are implicitly private and run once per constant, in declaration order,
	 * when the enum class is initialised. Each constant passes a string literal and a
	 * Graphics.AtlasName constant, so initialising this enum also initialises Graphics.AtlasName.
	 * Neither argument is checked; both are stored as given.
	 */
	ResourceNames(final String filename, final Graphics.AtlasName atlas) {
		this.filename = filename;
		this.atlas = atlas;
	}


	/**
	 * Returns the stored name unchanged. Because names recur across atlases, callers should pair
	 * it with getAtlas rather than treat it as a unique key.
	 */
	public String getFileName() { return filename; }
	/**
	 * Returns the stored atlas, which for a given constant is always the value passed in that
	 * constant's declaration.
	 */
	public Graphics.AtlasName getAtlas() { return atlas; }
}
