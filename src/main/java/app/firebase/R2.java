/*
 * Maps resource names to integer ids, grouped by resource type in nested classes, with styleable
 * holding attribute id arrays and the indices into them. Every value is a compile-time constant
 * except the styleable arrays, which the static block fills once when styleable is first
 * initialized. In every class but styleable, each value's hex form starts with 0x7f, the second
 * byte is shared by all fields of one nested class, and the low half is the entry number.
 */
package app.firebase;

// Resource ids; each field is named after its id in hex.
public final class R2 {
    /**
     * Attribute ids use type byte 0x04. For example, attr_7f04002c is 0x7f000000 (2130706432) plus
     * 0x040000 (262144) plus 0x2c (44), which gives 2130968620; changing a value without renaming
     * its field breaks the naming rule every field here follows.
     */
    public static final class attr {
        /**
         * This value is entry 3 of styleable.attrs_7f04002c and is that array's first app id,
         * which is why the array is named after it.
         */
        public static final int attr_7f04002c = 2130968620;
        public static final int attr_7f040124 = 2130968868;
        /**
         * This value sits at index 5 of styleable.attrs_7f0401dc; attr_7f0401e5, attr_7f0401e6,
         * attr_7f0401e7 and attr_7f0404a8 follow it at indices 6 to 9.
         */
        public static final int attr_7f0401dc = 2130969052;
        /**
         * Together with the next five fields, this holds positions 0 to 5 of
         * styleable.attrs_7f0401de, in the same order.
         */
        public static final int attr_7f0401de = 2130969054;
        public static final int attr_7f0401df = 2130969055;
        public static final int attr_7f0401e0 = 2130969056;
        public static final int attr_7f0401e1 = 2130969057;
        public static final int attr_7f0401e2 = 2130969058;
        public static final int attr_7f0401e3 = 2130969059;
        public static final int attr_7f0401e5 = 2130969061;
        public static final int attr_7f0401e6 = 2130969062;
        public static final int attr_7f0401e7 = 2130969063;
        /**
         * With attr_7f0403e8 at index 1, this field's value makes up the whole of
         * styleable.attrs_7f040242.
         */
        public static final int attr_7f040242 = 2130969154;
        /**
         * This value is at index 1 of styleable.attrs_7f04024d, and the next five fields fill
         * indices 2 to 6 in ascending order.
         */
        public static final int attr_7f04024d = 2130969165;
        public static final int attr_7f04024e = 2130969166;
        public static final int attr_7f04024f = 2130969167;
        public static final int attr_7f040280 = 2130969216;
        public static final int attr_7f04028a = 2130969226;
        public static final int attr_7f04028b = 2130969227;
        public static final int attr_7f0403e8 = 2130969576;
        public static final int attr_7f0404a8 = 2130969768;
    }

    /**
     * Colour ids use type byte 0x06, so color_7f06027b is 2131100283 and color_7f06027c, one entry
     * later, is one more.
     */
    public static final class color {
        public static final int color_7f06027b = 2131100283;
        public static final int color_7f06027c = 2131100284;
        public static final int color_7f06028a = 2131100298;
        public static final int color_7f06028c = 2131100300;
    }

    /**
     * Dimension ids use type byte 0x07 and run in two consecutive blocks, 0x57 to 0x5d and 0x283
     * to 0x291. Inside a block, each value is the previous one plus one.
     */
    public static final class dimen {
        public static final int dimen_7f070057 = 2131165271;
        public static final int dimen_7f070058 = 2131165272;
        public static final int dimen_7f070059 = 2131165273;
        public static final int dimen_7f07005a = 2131165274;
        public static final int dimen_7f07005b = 2131165275;
        public static final int dimen_7f07005c = 2131165276;
        public static final int dimen_7f07005d = 2131165277;
        public static final int dimen_7f070283 = 2131165827;
        public static final int dimen_7f070284 = 2131165828;
        public static final int dimen_7f070285 = 2131165829;
        public static final int dimen_7f070286 = 2131165830;
        public static final int dimen_7f070287 = 2131165831;
        public static final int dimen_7f070288 = 2131165832;
        public static final int dimen_7f070289 = 2131165833;
        public static final int dimen_7f07028a = 2131165834;
        public static final int dimen_7f07028b = 2131165835;
        public static final int dimen_7f07028c = 2131165836;
        public static final int dimen_7f07028d = 2131165837;
        public static final int dimen_7f07028e = 2131165838;
        public static final int dimen_7f07028f = 2131165839;
        public static final int dimen_7f070290 = 2131165840;
        public static final int dimen_7f070291 = 2131165841;
    }

    /**
     * Drawable ids use type byte 0x08, and each value still matches its own suffix; for example,
     * drawable_7f080190 is 2131231120.
     */
    public static final class drawable {
        public static final int drawable_7f080188 = 2131231112;
        public static final int drawable_7f080189 = 2131231113;
        public static final int drawable_7f08018a = 2131231114;
        public static final int drawable_7f08018b = 2131231115;
        public static final int drawable_7f08018c = 2131231116;
        public static final int drawable_7f08018d = 2131231117;
        public static final int drawable_7f08018e = 2131231118;
        public static final int drawable_7f080190 = 2131231120;
        public static final int drawable_7f080191 = 2131231121;
        public static final int drawable_7f080192 = 2131231122;
        public static final int drawable_7f080193 = 2131231123;
        public static final int drawable_7f080194 = 2131231124;
    }

    /**
     * View ids use type byte 0x0a. The declaration order does not follow value order, since the
     * 0x10 to 0x28 run comes after 0x11e, but field order has no effect on any value.
     */
    public static final class id {
        public static final int id_7f0a000f = 2131361807;
        public static final int id_7f0a0029 = 2131361833;
        public static final int id_7f0a002a = 2131361834;
        public static final int id_7f0a002b = 2131361835;
        public static final int id_7f0a002c = 2131361836;
        public static final int id_7f0a002d = 2131361837;
        public static final int id_7f0a002e = 2131361838;
        public static final int id_7f0a002f = 2131361839;
        public static final int id_7f0a003a = 2131361850;
        public static final int id_7f0a003c = 2131361852;
        public static final int id_7f0a003d = 2131361853;
        public static final int id_7f0a0043 = 2131361859;
        public static final int id_7f0a0044 = 2131361860;
        public static final int id_7f0a0056 = 2131361878;
        public static final int id_7f0a0062 = 2131361890;
        public static final int id_7f0a0063 = 2131361891;
        public static final int id_7f0a0089 = 2131361929;
        public static final int id_7f0a00bf = 2131361983;
        public static final int id_7f0a00d7 = 2131362007;
        public static final int id_7f0a00eb = 2131362027;
        public static final int id_7f0a0101 = 2131362049;
        public static final int id_7f0a0102 = 2131362050;
        public static final int id_7f0a010c = 2131362060;
        public static final int id_7f0a0111 = 2131362065;
        public static final int id_7f0a0118 = 2131362072;
        public static final int id_7f0a011d = 2131362077;
        public static final int id_7f0a011e = 2131362078;
        /**
         * This starts the run from 0x7f0a0010 to 0x7f0a0028: 25 ids one apart, from 2131361808 to
         * 2131361832.
         */
        public static final int id_7f0a0010 = 2131361808;
        public static final int id_7f0a0011 = 2131361809;
        public static final int id_7f0a0012 = 2131361810;
        public static final int id_7f0a0013 = 2131361811;
        public static final int id_7f0a0014 = 2131361812;
        public static final int id_7f0a0015 = 2131361813;
        public static final int id_7f0a0016 = 2131361814;
        public static final int id_7f0a0017 = 2131361815;
        public static final int id_7f0a0018 = 2131361816;
        public static final int id_7f0a0019 = 2131361817;
        public static final int id_7f0a001a = 2131361818;
        public static final int id_7f0a001b = 2131361819;
        public static final int id_7f0a001c = 2131361820;
        public static final int id_7f0a001d = 2131361821;
        public static final int id_7f0a001e = 2131361822;
        public static final int id_7f0a001f = 2131361823;
        public static final int id_7f0a0020 = 2131361824;
        public static final int id_7f0a0021 = 2131361825;
        public static final int id_7f0a0022 = 2131361826;
        public static final int id_7f0a0023 = 2131361827;
        public static final int id_7f0a0024 = 2131361828;
        public static final int id_7f0a0025 = 2131361829;
        public static final int id_7f0a0026 = 2131361830;
        public static final int id_7f0a0027 = 2131361831;
        public static final int id_7f0a0028 = 2131361832;
        public static final int id_7f0a017b = 2131362171;
        public static final int id_7f0a017c = 2131362172;
        public static final int id_7f0a017e = 2131362174;
        public static final int id_7f0a017f = 2131362175;
        public static final int id_7f0a0180 = 2131362176;
        public static final int id_7f0a01a2 = 2131362210;
        public static final int id_7f0a01a5 = 2131362213;
        public static final int id_7f0a01a6 = 2131362214;
        public static final int id_7f0a01df = 2131362271;
        public static final int id_7f0a01ed = 2131362285;
        public static final int id_7f0a01ee = 2131362286;
        public static final int id_7f0a01ef = 2131362287;
        public static final int id_7f0a01f0 = 2131362288;
        public static final int id_7f0a01f4 = 2131362292;
        public static final int id_7f0a01f6 = 2131362294;
        public static final int id_7f0a01f7 = 2131362295;
        public static final int id_7f0a01f8 = 2131362296;
        public static final int id_7f0a01fa = 2131362298;
        public static final int id_7f0a01fb = 2131362299;
        public static final int id_7f0a020d = 2131362317;
        public static final int id_7f0a020e = 2131362318;
        public static final int id_7f0a0212 = 2131362322;
    }

    /**
     * Layout ids use type byte 0x0b.
     */
    public static final class layout {
        public static final int layout_7f0b0009 = 2131427337;
        public static final int layout_7f0b004e = 2131427406;
    }

    /**
     * Mipmap ids use type byte 0x0d; the entries from 0x71 to 0x76 are consecutive.
     */
    public static final class mipmap {
        public static final int mipmap_7f0d001f = 2131558431;
        public static final int mipmap_7f0d0071 = 2131558513;
        public static final int mipmap_7f0d0072 = 2131558514;
        public static final int mipmap_7f0d0073 = 2131558515;
        public static final int mipmap_7f0d0074 = 2131558516;
        public static final int mipmap_7f0d0075 = 2131558517;
        public static final int mipmap_7f0d0076 = 2131558518;
    }

    /**
     * The type byte 0x11 gives 0x7f110000 = 2131820544, so entry 0x02 is 2131820546.
     */
    public static final class integer {
        public static final int integer_7f110002 = 2131820546;
    }

    /**
     * Style ids use type byte 0x12. The base 0x7f120000 is 2131886080, and adding 0x75 (117) gives
     * 2131886197, while adding 0x202 (514) gives 2131886594.
     */
    public static final class style {
        public static final int style_7f120075 = 2131886197;
        public static final int style_7f120202 = 2131886594;
    }

    /**
     * String ids use type byte 0x13; entries 0x1bf to 0x1c3 are consecutive.
     */
    public static final class string {
        public static final int string_7f1301bf = 2131952063;
        public static final int string_7f1301c0 = 2131952064;
        public static final int string_7f1301c1 = 2131952065;
        public static final int string_7f1301c2 = 2131952066;
        public static final int string_7f1301c3 = 2131952067;
        public static final int string_7f13031b = 2131952411;
        public static final int string_7f13031c = 2131952412;
        public static final int string_7f130438 = 2131952696;
    }

    // Each array is named after its first app attribute (or its first attribute if it has none);
    // the int constants are indices into the array of the same name.
    public static final class styleable {
        /**
         * This array holds five ids: three whose hex form starts with 0x01, in ascending order,
         * then attr_7f04002c's value at index 3 and another app id at index 4.
         */
        public static final int[] attrs_7f04002c;
        /**
         * These are indices 0 to 9 into the ten-entry attrs_7f0401dc. Indices 0 to 4 address its
         * ids below 0x7f000000 and 5 to 9 its app ids, so index 5 reads attr_7f0401dc's value.
         */
        public static final int attrs_7f0401dc_0 = 0;
        public static final int attrs_7f0401dc_1 = 1;
        public static final int attrs_7f0401dc_2 = 2;
        public static final int attrs_7f0401dc_3 = 3;
        public static final int attrs_7f0401dc_4 = 4;
        public static final int attrs_7f0401dc_5 = 5;
        public static final int attrs_7f0401dc_6 = 6;
        public static final int attrs_7f0401dc_7 = 7;
        public static final int attrs_7f0401dc_8 = 8;
        public static final int attrs_7f0401dc_9 = 9;
        /**
         * Indices 0 to 11 cover all twelve entries of attrs_0101019d. None of these entries is an
         * app id, so the array takes its name from its first entry, 0x0101019d = 16843165.
         */
        public static final int attrs_0101019d_0 = 0;
        public static final int attrs_0101019d_1 = 1;
        public static final int attrs_0101019d_2 = 2;
        public static final int attrs_0101019d_3 = 3;
        public static final int attrs_0101019d_4 = 4;
        public static final int attrs_0101019d_5 = 5;
        public static final int attrs_0101019d_6 = 6;
        public static final int attrs_0101019d_7 = 7;
        public static final int attrs_0101019d_8 = 8;
        public static final int attrs_0101019d_9 = 9;
        public static final int attrs_0101019d_10 = 10;
        public static final int attrs_0101019d_11 = 11;
        /**
         * These indices address the two entries of attrs_010101a5, 16843173 (0x010101a5) and
         * 16844052. The id 16843173 is also index 0 of attrs_7f04002c, so the same id can have a
         * different index in each array.
         */
        public static final int attrs_010101a5_0 = 0;
        public static final int attrs_010101a5_1 = 1;
        /**
         * These indices point into attrs_7f04002c, where index 3 holds attr_7f04002c's value.
         */
        public static final int attrs_7f04002c_0 = 0;
        public static final int attrs_7f04002c_1 = 1;
        public static final int attrs_7f04002c_2 = 2;
        public static final int attrs_7f04002c_3 = 3;
        public static final int attrs_7f04002c_4 = 4;
        /**
         * These indices point into the two-entry attrs_7f040242.
         */
        public static final int attrs_7f040242_0 = 0;
        public static final int attrs_7f040242_1 = 1;
        /**
         * Index 0 reads the id 16842931, which is below 0x7f000000, and indices 1 to 6 read the
         * app ids in ascending order.
         */
        public static final int attrs_7f04024d_0 = 0;
        public static final int attrs_7f04024d_1 = 1;
        public static final int attrs_7f04024d_2 = 2;
        public static final int attrs_7f04024d_3 = 3;
        public static final int attrs_7f04024d_4 = 4;
        public static final int attrs_7f04024d_5 = 5;
        public static final int attrs_7f04024d_6 = 6;
        /**
         * These are indices 0 to 6 into attrs_7f0401de, whose seven entries are all app ids;
         * indices 0 to 5 give the values of attr_7f0401de to attr_7f0401e3 in order.
         */
        public static final int attrs_7f0401de_0 = 0;
        public static final int attrs_7f0401de_1 = 1;
        public static final int attrs_7f0401de_2 = 2;
        public static final int attrs_7f0401de_3 = 3;
        public static final int attrs_7f0401de_4 = 4;
        public static final int attrs_7f0401de_5 = 5;
        public static final int attrs_7f0401de_6 = 6;
        /**
         * These arrays are declared without an initializer, so Java requires each to be assigned
         * exactly once, which happens in the static block below.
         */
        public static final int[] attrs_7f040242;
        public static final int[] attrs_7f04024d;
        public static final int[] attrs_0101019d;
        public static final int[] attrs_7f0401de;
        public static final int[] attrs_010101a5;
        public static final int[] attrs_7f0401dc;

        static {
            // Every array here is in ascending numeric order. Inserting or removing an entry
            // shifts every later position, so the matching index constants must be renumbered with
            // it, and each array must stay longer than its largest index; this one needs five
            // entries for indices 0 to 4.
            attrs_7f04002c = new int[]{16843173, 16843551, 16844359, 2130968620, 2130969155};
            attrs_7f040242 = new int[]{2130969154, 2130969576};
            attrs_7f04024d = new int[]{16842931, 2130969165, 2130969166, 2130969167, 2130969216, 2130969226, 2130969227};
            attrs_7f0401de = new int[]{2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060};
            attrs_7f0401dc = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969052, 2130969061, 2130969062, 2130969063, 2130969768};
            attrs_0101019d = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            attrs_010101a5 = new int[]{16843173, 16844052};
        }
    }
}
