/*
 * Groups of integer constants, one public static int array per group, each listing its values in
 * strictly ascending order with no repeats inside an array. The class holds no behavior: it is
 * abstract and every member is static, so the arrays are read straight off the class. Many values
 * recur across groups, such as the pair in stateAttrs, which also appears in textAttrs, viewAttrs,
 * frameAttrs, cardAttrs, pagerAttrs and layoutAttrs. Each array is a separate object, so editing a
 * value in one group leaves its copies in the others unchanged.
 */
package styleids;

public abstract class AttrIds {

    /**
     * The final modifier fixes only the reference, so every reader shares this same array and an
     * element written anywhere is seen by all of them; the same holds for each array below.
     */
    public static final int[] commonAttrs = {
        16843065, 2130969168, 2130969206, 2130969211, 2130969432,
        2130969675, 2130969677, 2130969940, 2130969943, 2130969950,
    };

    /**
     * Starts with the same five values as cardAttrs, after which the two lists diverge.
     */
    public static final int[] textAttrs = {
        16843039, 16843040, 16843840, 2130968668,
        2130968695, 2130968696, 2130968697, 2130968698,
        2130968699, 2130968701, 2130968702, 2130968703,
        2130968704, 2130969146, 2130969365, 2130969366,
        2130969367, 2130969522, 2130969524, 2130969525,
        2130969529, 2130969641, 2130969649, 2130969674,
    };

    /**
     * Eleven consecutive values, each one above the previous, with no gaps.
     */
    public static final int[] dividerAttrs = {
        2130968756, 2130968757, 2130968758, 2130968759,
        2130968760, 2130968761, 2130968762, 2130968763,
        2130968764, 2130968765, 2130968766,
    };

    /**
     * Both magnitude ranges appear here, and ascending order puts the seven smaller values before
     * the larger ones, so a new value goes where its size places it, not at the end.
     */
    public static final int[] viewAttrs = {
        16842804, 16842901, 16842904, 16842923,
        16843039, 16843087, 16843237, 2130968776,
        2130968777, 2130968781, 2130968782, 2130968785,
        2130968786, 2130968787, 2130968789, 2130968790,
        2130968791, 2130968792, 2130968793, 2130968794,
        2130968795, 2130968800, 2130968801, 2130968802,
        2130968804, 2130968820, 2130968821, 2130968822,
        2130968823, 2130968824, 2130968825, 2130968826,
        2130969041, 2130969169, 2130969185, 2130969190,
        2130969611, 2130969641, 2130969649, 2130969680,
        2130969860, 2130969875,
    };

    public static final int[] progressAttrs = {
        2130969207, 2130969209, 2130969210,
    };

    public static final int[] buttonAttrs = {
        2130968816, 2130968819,
    };

    public static final int[] chipAttrs = {
        2130968817, 2130969396, 2130969639,
    };

    /**
     * badgeAttrs holds only the first value of this pair.
     */
    public static final int[] spinnerAttrs = {
        2130968693, 2130968694,
    };

    public static final int[] badgeAttrs = {
        2130968693,
    };

    public static final int[] imageAttrs = {
        16843017, 16843264, 2130969140,
    };

    public static final int[] toolbarAttrs = {
        16843296, 16843916, 2130969013, 2130969700,
        2130969701, 2130969702, 2130969703,
    };

    public static final int[] frameAttrs = {
        16842964, 16843191, 16843192, 16843193,
        16843194, 16843237, 2130968668, 2130968669,
        2130968936, 2130969023, 2130969184, 2130969186,
        2130969187, 2130969188, 2130969191, 2130969192,
        2130969611, 2130969641, 2130969649, 2130969751,
        2130969752, 2130969925,
    };

    public static final int[] switchAttrs = {
        16842766, 2130968774, 2130969638, 2130969707,
    };

    public static final int[] sliderAttrs = {
        16843277, 2130968668, 2130968963, 2130968964,
        2130968965, 2130968966, 2130969505, 2130969590,
        2130970007, 2130970008, 2130970009,
    };

    public static final int[] checkAttrs = {
        16843191, 16843192, 16843193, 16843194,
        2130969222, 2130969234, 2130969235, 2130969242,
        2130969243, 2130969248,
    };

    /**
     * Both values of tagAttrs appear here, and the last one alone forms fontAttrs.
     */
    public static final int[] menuAttrs = {
        16843015, 2130968736, 2130968738, 2130968740,
        2130968741, 2130968746, 2130968767, 2130968783,
        2130969044, 2130969051, 2130969968,
    };

    public static final int[] tagAttrs = {
        2130968746, 2130969968,
    };

    public static final int[] stateAttrs = {
        2130969641, 2130969649,
    };

    public static final int[] colorAttrs = {
        16843958, 16844159, 2130969342,
    };

    /**
     * Shares its last two values with colorAttrs and differs only in the first.
     */
    public static final int[] sectionAttrs = {
        16842804, 16844159, 2130969342,
    };

    public static final int[] rangeAttrs = {
        2130969361, 2130969363, 2130969498, 2130969760, 2130969911,
    };

    /**
     * Its single value is also the middle entry of chipAttrs.
     */
    public static final int[] groupAttrs = {
        2130969396,
    };

    public static final int[] sizeAttrs = {
        2130968700,
    };

    /**
     * Ten values with a gap after the fifth; the skipped value 2130968936 belongs to frameAttrs
     * instead.
     */
    public static final int[] pickerAttrs = {
        2130968931, 2130968932, 2130968933, 2130968934,
        2130968935, 2130968937, 2130968938, 2130968939,
        2130968940, 2130968941,
    };

    public static final int[] cardAttrs = {
        16843039, 16843040, 16843840, 2130968668,
        2130968695, 2130968930, 2130969641, 2130969649,
    };

    public static final int[] pagerAttrs = {
        16843039, 2130968612, 2130968638, 2130968665,
        2130968668, 2130968669, 2130969023, 2130969416,
        2130969641, 2130969649,
    };

    public static final int[] fontAttrs = {
        2130969968,
    };

    /**
     * Sixteen values: twelve from the smaller range, then four from the larger.
     */
    public static final int[] scrollAttrs = {
        16842901, 16842902, 16842903, 16842904,
        16842906, 16842907, 16843105, 16843106,
        16843107, 16843108, 16843692, 16844165,
        2130969126, 2130969136, 2130969815, 2130969870,
    };

    public static final int[] tooltipAttrs = {
        2130969865,
    };

    /**
     * The longest group at 74 values, seven of them from the smaller range.
     */
    public static final int[] layoutAttrs = {
        16842766, 16842906, 16843039, 16843071,
        16843088, 16843095, 16843098, 2130968718,
        2130968719, 2130968720, 2130968721, 2130968722,
        2130968723, 2130968724, 2130968725, 2130968726,
        2130968727, 2130968728, 2130968942, 2130968943,
        2130968944, 2130968945, 2130968946, 2130968947,
        2130968950, 2130968951, 2130969031, 2130969032,
        2130969033, 2130969034, 2130969035, 2130969036,
        2130969037, 2130969038, 2130969045, 2130969046,
        2130969047, 2130969048, 2130969049, 2130969050,
        2130969052, 2130969053, 2130969056, 2130969164,
        2130969165, 2130969166, 2130969167, 2130969175,
        2130969176, 2130969177, 2130969178, 2130969533,
        2130969534, 2130969535, 2130969536, 2130969537,
        2130969549, 2130969550, 2130969551, 2130969574,
        2130969575, 2130969576, 2130969641, 2130969649,
        2130969731, 2130969732, 2130969733, 2130969734,
        2130969735, 2130969736, 2130969737, 2130969766,
        2130969767, 2130969768,
    };

    /**
     * Shares its first value with viewAttrs and sectionAttrs.
     */
    public static final int[] calendarAttrs = {
        16842804, 2130969039, 2130969040,
    };
}
