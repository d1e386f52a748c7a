/*
 * Holds one mutable record of four flags, a title, a list position and three date values. They are
 * exposed as public fields, and the four flags also through final getters that read those same
 * fields. Nothing is checked or copied: callers set the fields directly after the no-argument
 * constructor, and the next getter call sees any later write. The nested StyleableAttrs class
 * holds only static int arrays and int constants and shares no state with the instance fields.
 * Constants cannot be instantiated and declares nothing.
 */
package app.core;

public final class StyleableState {

    /**
     * Assigns nothing: every flag starts false, position starts at 0, and title, persianDate, gregorianDate
     * and hijriDate start null until set.
     */
    public StyleableState() { }

    /**
     * Reads the public field directly, so it returns false until some caller assigns true, and
     * then returns whatever value was written last.
     */
    public final boolean hasEvents() { return this.hasEvents; }

    /**
     * Returns the holiday field; like isEnabled and isToday it adds an is prefix to the field
     * name, while hasEvents keeps the field's own name.
     */
    public final boolean isHoliday() { return this.holiday; }

    /**
     * Has no fallback, so a newly constructed state reports false until a caller sets enabled.
     */
    public final boolean isEnabled() { return this.enabled; }

    /**
     * Returns today exactly as assigned; nothing here compares dates, so the flag stays as set
     * even if the date fields change afterward.
     */
    public final boolean isToday() { return this.today; }

    // Styleable attribute id arrays and the attribute indices into them.
    public static final class StyleableAttrs {
        /**
         * Every IDS_ array in this class lists its ids in strictly ascending order. IDS_1 has 109
         * entries at positions 0 through 108, from 16842948 at position 0 to 2130969457 at
         * position 108.
         */
        public static final int[] IDS_1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968619, 2130968649, 2130968650, 2130968651, 2130968702, 2130968771, 2130968840, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969174, 2130969175, 2130969211, 2130969233, 2130969444, 2130969446, 2130969457};
        /**
         * The ATTR_ values are plain positions from 0 up to 108, and many repeat (ATTR_1, ATTR_3
         * and ATTR_11 are all 0). No constant records which array it belongs to. Being static
         * final ints, they are copied into reading code at compile time, so changing one means
         * recompiling every class that uses it.
         */
        public static final int ATTR_1 = 0;
        /**
         * ATTR_2 and ATTR_50 both hold 66, but they are separate constants, so editing one leaves
         * the other unchanged.
         */
        public static final int ATTR_2 = 66;
        public static final int ATTR_3 = 0;
        public static final int ATTR_4 = 6;
        public static final int ATTR_5 = 63;
        public static final int ATTR_6 = 4;
        public static final int ATTR_7 = 5;
        public static final int ATTR_8 = 73;
        public static final int ATTR_9 = 3;
        public static final int ATTR_10 = 3;
        public static final int ATTR_11 = 0;
        /**
         * Shares the value 82 with ATTR_140.
         */
        public static final int ATTR_12 = 82;
        public static final int ATTR_13 = 2;
        public static final int ATTR_14 = 62;
        public static final int ATTR_15 = 8;
        public static final int ATTR_16 = 2;
        public static final int ATTR_17 = 1;
        public static final int ATTR_18 = 7;
        public static final int ATTR_19 = 88;
        public static final int ATTR_20 = 0;
        public static final int ATTR_21 = 3;
        public static final int ATTR_22 = 10;
        public static final int ATTR_23 = 9;
        /**
         * ATTR_24, ATTR_133 and ATTR_210 all hold 61.
         */
        public static final int ATTR_24 = 61;
        public static final int ATTR_25 = 90;
        public static final int ATTR_26 = 87;
        public static final int ATTR_27 = 20;
        public static final int ATTR_28 = 9;
        public static final int ATTR_29 = 8;
        public static final int ATTR_30 = 21;
        public static final int ATTR_31 = 10;
        public static final int ATTR_32 = 7;
        public static final int ATTR_33 = 5;
        public static final int ATTR_34 = 27;
        public static final int ATTR_35 = 3;
        public static final int ATTR_36 = 2;
        public static final int ATTR_37 = 4;
        public static final int ATTR_38 = 60;
        public static final int ATTR_39 = 5;
        public static final int ATTR_40 = 67;
        public static final int ATTR_41 = 68;
        public static final int ATTR_42 = 6;
        public static final int ATTR_43 = 0;
        public static final int ATTR_44 = 7;
        public static final int ATTR_45 = 1;
        public static final int ATTR_46 = 24;
        public static final int ATTR_47 = 23;
        public static final int ATTR_48 = 4;
        public static final int ATTR_49 = 11;
        public static final int ATTR_50 = 66;
        public static final int ATTR_51 = 69;
        public static final int ATTR_52 = 28;
        public static final int ATTR_53 = 1;
        public static final int ATTR_54 = 72;
        public static final int ATTR_55 = 65;
        public static final int ATTR_56 = 75;
        public static final int ATTR_57 = 10;
        public static final int ATTR_58 = 9;
        public static final int ATTR_59 = 86;
        public static final int ATTR_60 = 8;
        public static final int ATTR_61 = 74;
        public static final int ATTR_62 = 12;
        public static final int ATTR_63 = 17;
        public static final int ATTR_64 = 18;
        public static final int ATTR_65 = 15;
        public static final int ATTR_66 = 89;
        public static final int ATTR_67 = 8;
        public static final int ATTR_68 = 13;
        public static final int ATTR_69 = 14;
        public static final int ATTR_70 = 39;
        public static final int ATTR_71 = 71;
        public static final int ATTR_72 = 14;
        public static final int ATTR_73 = 16;
        public static final int ATTR_74 = 19;
        public static final int ATTR_75 = 91;
        public static final int ATTR_76 = 72;
        public static final int ATTR_77 = 74;
        public static final int ATTR_78 = 71;
        public static final int ATTR_79 = 80;
        public static final int ATTR_80 = 25;
        public static final int ATTR_81 = 30;
        public static final int ATTR_82 = 70;
        public static final int ATTR_83 = 73;
        public static final int ATTR_84 = 29;
        public static final int ATTR_85 = 20;
        public static final int ATTR_86 = 18;
        public static final int ATTR_87 = 16;
        public static final int ATTR_88 = 22;
        public static final int ATTR_89 = 24;
        /**
         * ATTR_90 and ATTR_234 hold 3, which lies past the end of the two-entry arrays IDS_3 and
         * IDS_9.
         */
        public static final int ATTR_90 = 3;
        public static final int ATTR_91 = 93;
        public static final int ATTR_92 = 23;
        public static final int ATTR_93 = 94;
        public static final int ATTR_94 = 38;
        public static final int ATTR_95 = 21;
        public static final int ATTR_96 = 79;
        public static final int ATTR_97 = 16;
        public static final int ATTR_98 = 76;
        public static final int ATTR_99 = 77;
        public static final int ATTR_100 = 78;
        public static final int ATTR_101 = 29;
        public static final int ATTR_102 = 15;
        public static final int ATTR_103 = 26;
        public static final int ATTR_104 = 27;
        public static final int ATTR_105 = 95;
        public static final int ATTR_106 = 19;
        public static final int ATTR_107 = 56;
        public static final int ATTR_108 = 4;
        public static final int ATTR_109 = 75;
        public static final int ATTR_110 = 83;
        public static final int ATTR_111 = 28;
        public static final int ATTR_112 = 25;
        public static final int ATTR_113 = 31;
        public static final int ATTR_114 = 64;
        public static final int ATTR_115 = 32;
        public static final int ATTR_116 = 92;
        public static final int ATTR_117 = 13;
        public static final int ATTR_118 = 33;
        public static final int ATTR_119 = 35;
        public static final int ATTR_120 = 18;
        public static final int ATTR_121 = 36;
        public static final int ATTR_122 = 37;
        public static final int ATTR_123 = 76;
        public static final int ATTR_124 = 80;
        public static final int ATTR_125 = 26;
        public static final int ATTR_126 = 99;
        public static final int ATTR_127 = 84;
        public static final int ATTR_128 = 96;
        public static final int ATTR_129 = 79;
        public static final int ATTR_130 = 34;
        public static final int ATTR_131 = 62;
        public static final int ATTR_132 = 65;
        public static final int ATTR_133 = 61;
        public static final int ATTR_134 = 63;
        public static final int ATTR_135 = 40;
        public static final int ATTR_136 = 19;
        public static final int ATTR_137 = 39;
        public static final int ATTR_138 = 42;
        public static final int ATTR_139 = 81;
        public static final int ATTR_140 = 82;
        public static final int ATTR_141 = 38;
        public static final int ATTR_142 = 41;
        public static final int ATTR_143 = 54;
        public static final int ATTR_144 = 78;
        public static final int ATTR_145 = 77;
        public static final int ATTR_146 = 69;
        public static final int ATTR_147 = 44;
        public static final int ATTR_148 = 41;
        public static final int ATTR_149 = 87;
        public static final int ATTR_150 = 47;
        public static final int ATTR_151 = 85;
        public static final int ATTR_152 = 43;
        public static final int ATTR_153 = 44;
        public static final int ATTR_154 = 46;
        public static final int ATTR_155 = 84;
        public static final int ATTR_156 = 40;
        /**
         * Position 100 holds 2130969061 in IDS_1 but 2130969058 in IDS_4, because IDS_4 has two
         * extra ids earlier in its list.
         */
        public static final int ATTR_157 = 100;
        public static final int ATTR_158 = 45;
        public static final int ATTR_159 = 88;
        public static final int ATTR_160 = 2;
        public static final int ATTR_161 = 97;
        public static final int ATTR_162 = 49;
        public static final int ATTR_163 = 98;
        public static final int ATTR_164 = 43;
        public static final int ATTR_165 = 50;
        public static final int ATTR_166 = 89;
        public static final int ATTR_167 = 42;
        public static final int ATTR_168 = 86;
        public static final int ATTR_169 = 0;
        public static final int ATTR_170 = 55;
        public static final int ATTR_171 = 54;
        public static final int ATTR_172 = 1;
        public static final int ATTR_173 = 49;
        public static final int ATTR_174 = 81;
        public static final int ATTR_175 = 68;
        public static final int ATTR_176 = 48;
        public static final int ATTR_177 = 48;
        public static final int ATTR_178 = 83;
        public static final int ATTR_179 = 59;
        /**
         * Position 104 holds 2130969211 in IDS_1 but 2130969062 in IDS_4, so the same value picks
         * different ids depending on which array it is applied to.
         */
        public static final int ATTR_180 = 104;
        public static final int ATTR_181 = 52;
        public static final int ATTR_182 = 55;
        public static final int ATTR_183 = 6;
        public static final int ATTR_184 = 46;
        public static final int ATTR_185 = 47;
        public static final int ATTR_186 = 15;
        public static final int ATTR_187 = 56;
        public static final int ATTR_188 = 19;
        public static final int ATTR_189 = 57;
        public static final int ATTR_190 = 58;
        public static final int ATTR_191 = 60;
        public static final int ATTR_192 = 33;
        public static final int ATTR_193 = 70;
        public static final int ATTR_194 = 45;
        public static final int ATTR_195 = 18;
        public static final int ATTR_196 = 22;
        public static final int ATTR_197 = 1;
        public static final int ATTR_198 = 17;
        public static final int ATTR_199 = 62;
        public static final int ATTR_200 = 0;
        public static final int ATTR_201 = 50;
        public static final int ATTR_202 = 53;
        public static final int ATTR_203 = 57;
        public static final int ATTR_204 = 54;
        public static final int ATTR_205 = 58;
        public static final int ATTR_206 = 85;
        public static final int ATTR_207 = 16;
        public static final int ATTR_208 = 53;
        public static final int ATTR_209 = 52;
        public static final int ATTR_210 = 61;
        public static final int ATTR_211 = 8;
        public static final int ATTR_212 = 51;
        public static final int ATTR_213 = 56;
        public static final int ATTR_214 = 20;
        public static final int ATTR_215 = 4;
        public static final int ATTR_216 = 24;
        public static final int ATTR_217 = 5;
        public static final int ATTR_218 = 2;
        public static final int ATTR_219 = 60;
        public static final int ATTR_220 = 102;
        public static final int ATTR_221 = 103;
        public static final int ATTR_222 = 59;
        public static final int ATTR_223 = 106;
        public static final int ATTR_224 = 22;
        public static final int ATTR_225 = 101;
        /**
         * 108 is the largest value among these constants and the last valid position of IDS_1. It
         * is also in range for IDS_4's 111 entries, but against IDS_10's 11 entries it would throw
         * ArrayIndexOutOfBoundsException.
         */
        public static final int ATTR_226 = 108;
        public static final int ATTR_227 = 27;
        public static final int ATTR_228 = 21;
        public static final int ATTR_229 = 23;
        public static final int ATTR_230 = 7;
        public static final int ATTR_231 = 58;
        public static final int ATTR_232 = 57;
        public static final int ATTR_233 = 28;
        public static final int ATTR_234 = 3;
        public static final int ATTR_235 = 1;
        /**
         * 0 is in range for every IDS_ array, since none of them is empty.
         */
        public static final int ATTR_236 = 0;
        public static final int ATTR_237 = 4;
        public static final int ATTR_238 = 1;
        public static final int ATTR_239 = 2;
        public static final int ATTR_240 = 17;
        public static final int ATTR_241 = 0;
        public static final int ATTR_242 = 3;
        public static final int ATTR_243 = 59;
        public static final int ATTR_244 = 67;
        public static final int ATTR_245 = 5;
        public static final int ATTR_246 = 7;
        public static final int ATTR_247 = 55;
        public static final int ATTR_248 = 1;
        public static final int ATTR_249 = 6;
        /**
         * Position 107 holds 2130969446 in IDS_1 and 2130969211 in IDS_4.
         */
        public static final int ATTR_250 = 107;
        public static final int ATTR_251 = 0;
        public static final int ATTR_252 = 1;
        public static final int ATTR_253 = 4;
        public static final int ATTR_254 = 64;
        /**
         * IDS_2 has 90 entries. Its position 0 holds 16842948, as in IDS_1, IDS_4 and IDS_6, but
         * from position 1 on its contents differ (16842965 here against 16842960 in IDS_1).
         */
        public static final int[] IDS_2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968649, 2130968650, 2130968651, 2130968702, 2130968768, 2130968771, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130969004, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969065};
        /**
         * Only two entries, so the only valid positions are 0 and 1.
         */
        public static final int[] IDS_3 = {2130968773, 2130969239};
        /**
         * Repeats IDS_1 but adds 16843189, 16843190 and 2130968828 and drops 2130969457, giving
         * 111 entries. Shared ids therefore shift: 2130968619 sits at position 27 in IDS_1 and at
         * 29 here.
         */
        public static final int[] IDS_4 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968619, 2130968649, 2130968650, 2130968651, 2130968702, 2130968771, 2130968828, 2130968840, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969174, 2130969175, 2130969211, 2130969233, 2130969444, 2130969446};
        /**
         * Nine entries, none of which appear in IDS_1.
         */
        public static final int[] IDS_5 = {2130968626, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968817, 2130968818};
        /**
         * Ends with 2130969124, 2130969128, 2130969162 and 2130969164, which appear in no other
         * array here.
         */
        public static final int[] IDS_6 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968649, 2130968650, 2130968651, 2130968702, 2130968771, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969124, 2130969128, 2130969162, 2130969164};
        /**
         * Six entries; all but 2130969173 also occur in IDS_1.
         */
        public static final int[] IDS_7 = {2130968619, 2130968840, 2130969173, 2130969175, 2130969211, 2130969444};
        /**
         * Five entries, valid positions 0 through 4.
         */
        public static final int[] IDS_8 = {16842972, 16843551, 2130969043, 2130969174, 2130969457};
        /**
         * Its second entry, 2130968772, is also the first entry of IDS_11.
         */
        public static final int[] IDS_9 = {16842960, 2130968772};
        /**
         * Eleven entries, all of which also occur in IDS_1 at other positions.
         */
        public static final int[] IDS_10 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
        /**
         * Five entries, sharing only its first id with IDS_9.
         */
        public static final int[] IDS_11 = {2130968772, 2130969259, 2130969260, 2130969261, 2130969262};
    }
    /**
     * Declares no members; the private constructor means no instance can be created outside this
     * class.
     */
    public static final class Constants {
        private Constants() { }
    }

    /**
     * Public and non-final, like every field below, so any caller can overwrite it at any time;
     * the getters add no checks on top.
     */
    public boolean enabled;
    public boolean hasEvents;
    /**
     * Starts null, and nothing in this class replaces a null title with a default.
     */
    public String title;

    public boolean today;
    /**
     * The three date fields are independent: setting one neither fills nor checks the others, so
     * they can disagree or stay null.
     */
    public PersianDate persianDate;
    public GregorianDate gregorianDate;
    public DateTimeParts hijriDate;
    public boolean holiday;
    /**
     * Defaults to 0, which looks the same as an explicitly assigned 0; negative values are also
     * accepted, since nothing checks the range.
     */
    public int position;
}
