/*
 * Groups Android resource ids under three nested holders, one each for fonts, drawables and
 * colours, read as ResourceIds.FontIds.a, ResourceIds.ImageIds.Y0 or ResourceIds.ColorIds.g0.
 * Every field is a public static final int copied from the generated R class when its holder class
 * is initialised. Nothing changes after that, and callers need no set-up or order of calls.
 * Renaming or removing one of the referenced resources stops this file from compiling, because the
 * R field it reads no longer exists.
 */
package app.tasks2;

import com.ralvilin.production.R;

/**
 * Resource ids of vm.AppResources. Each id points at a plain placeholder in src/main/res:
 * a solid shape per image, a colour per colour, and one font for all fonts.
 */
public final class ResourceIds {
    /**
     * The private constructor keeps the outer class from being instantiated, so it serves only as
     * a namespace for the three holders below.
     */
    private ResourceIds() {
    }

    /**
     * Font ids, twelve fields from a to l, all read from the same R.font entry.
     */
    public static final class FontIds {
        private FontIds() {
        }

        /**
         * Since every FontIds field holds the same int, comparing them cannot tell fonts apart:
         * FontIds.a == FontIds.l is true, and a map keyed by these ints would keep a single entry
         * for all twelve.
         */
        public static final int a = R.font.placeholder_font;
        public static final int b = R.font.placeholder_font;
        public static final int c = R.font.placeholder_font;
        public static final int d = R.font.placeholder_font;
        public static final int e = R.font.placeholder_font;
        public static final int f = R.font.placeholder_font;
        public static final int g = R.font.placeholder_font;
        public static final int h = R.font.placeholder_font;
        public static final int i = R.font.placeholder_font;
        public static final int j = R.font.placeholder_font;
        public static final int k = R.font.placeholder_font;
        /**
         * To give one of these fonts a file of its own, point that one field at a different R.font
         * entry; the other fields keep their current value.
         */
        public static final int l = R.font.placeholder_font;
    }

    /**
     * Drawable ids. A field name maps to its resource name by one rule: a capital letter becomes
     * big_ plus the lower-case letter, a lower-case letter stays as it is, and the digit follows.
     * So Y0 reads placeholder_image_big_y0 and a1 reads placeholder_image_a1.
     */
    public static final class ImageIds {
        private ImageIds() {
        }

        /**
         * The fields are in no sorted order, and each is read by name, so moving a line changes no
         * value.
         */
        public static final int Y0 = R.drawable.placeholder_image_big_y0;
        public static final int M2 = R.drawable.placeholder_image_big_m2;
        public static final int I1 = R.drawable.placeholder_image_big_i1;
        public static final int a1 = R.drawable.placeholder_image_a1;
        public static final int o1 = R.drawable.placeholder_image_o1;
        /**
         * Y1 here and y1 further down are separate Java fields, because Java names are
         * case-sensitive, and the rule gives them separate drawables: Y1 reads
         * placeholder_image_big_y1 and y1 reads placeholder_image_y1. A drawable file name cannot
         * hold a capital letter, so the big_ prefix is what keeps the two resources apart.
         */
        public static final int Y1 = R.drawable.placeholder_image_big_y1;
        public static final int V0 = R.drawable.placeholder_image_big_v0;
        public static final int G0 = R.drawable.placeholder_image_big_g0;
        public static final int L2 = R.drawable.placeholder_image_big_l2;
        public static final int O0 = R.drawable.placeholder_image_big_o0;
        public static final int r1 = R.drawable.placeholder_image_r1;
        public static final int S1 = R.drawable.placeholder_image_big_s1;
        public static final int T0 = R.drawable.placeholder_image_big_t0;
        public static final int P0 = R.drawable.placeholder_image_big_p0;
        public static final int N0 = R.drawable.placeholder_image_big_n0;
        public static final int x1 = R.drawable.placeholder_image_x1;
        public static final int R2 = R.drawable.placeholder_image_big_r2;
        /**
         * k3 uses the digit 3, as do i3, j3, a3, b3, c3, d3, e3 and f3. In this holder that digit
         * appears only after lower-case letters, so every one of these names lacks the big_
         * prefix.
         */
        public static final int k3 = R.drawable.placeholder_image_k3;
        public static final int U0 = R.drawable.placeholder_image_big_u0;
        public static final int r2 = R.drawable.placeholder_image_r2;
        public static final int e2 = R.drawable.placeholder_image_e2;
        public static final int w0 = R.drawable.placeholder_image_w0;
        public static final int o2 = R.drawable.placeholder_image_o2;
        public static final int q2 = R.drawable.placeholder_image_q2;
        public static final int i3 = R.drawable.placeholder_image_i3;
        public static final int Q2 = R.drawable.placeholder_image_big_q2;
        public static final int Q1 = R.drawable.placeholder_image_big_q1;
        public static final int H0 = R.drawable.placeholder_image_big_h0;
        public static final int F1 = R.drawable.placeholder_image_big_f1;
        public static final int p1 = R.drawable.placeholder_image_p1;
        public static final int j2 = R.drawable.placeholder_image_j2;
        public static final int S2 = R.drawable.placeholder_image_big_s2;
        public static final int x2 = R.drawable.placeholder_image_x2;
        public static final int s1 = R.drawable.placeholder_image_s1;
        public static final int s2 = R.drawable.placeholder_image_s2;
        public static final int p2 = R.drawable.placeholder_image_p2;
        public static final int x0 = R.drawable.placeholder_image_x0;
        public static final int a2 = R.drawable.placeholder_image_a2;
        public static final int H1 = R.drawable.placeholder_image_big_h1;
        public static final int R1 = R.drawable.placeholder_image_big_r1;
        public static final int b2 = R.drawable.placeholder_image_b2;
        public static final int Q0 = R.drawable.placeholder_image_big_q0;
        public static final int T2 = R.drawable.placeholder_image_big_t2;
        public static final int U2 = R.drawable.placeholder_image_big_u2;
        public static final int b3 = R.drawable.placeholder_image_b3;
        public static final int G1 = R.drawable.placeholder_image_big_g1;
        public static final int X0 = R.drawable.placeholder_image_big_x0;
        public static final int N1 = R.drawable.placeholder_image_big_n1;
        public static final int M0 = R.drawable.placeholder_image_big_m0;
        /**
         * ImageIds.C1 and ColorIds.C1 share a name, but they read R.drawable and R.color, two
         * different resource types. Their ints therefore differ, and code has to name the holder
         * to pick one.
         */
        public static final int C1 = R.drawable.placeholder_image_big_c1;
        public static final int X1 = R.drawable.placeholder_image_big_x1;
        public static final int w2 = R.drawable.placeholder_image_w2;
        public static final int J1 = R.drawable.placeholder_image_big_j1;
        public static final int f2 = R.drawable.placeholder_image_f2;
        public static final int c3 = R.drawable.placeholder_image_c3;
        public static final int a3 = R.drawable.placeholder_image_a3;
        public static final int Y2 = R.drawable.placeholder_image_big_y2;
        public static final int W2 = R.drawable.placeholder_image_big_w2;
        public static final int W1 = R.drawable.placeholder_image_big_w1;
        public static final int L0 = R.drawable.placeholder_image_big_l0;
        public static final int v1 = R.drawable.placeholder_image_v1;
        public static final int X2 = R.drawable.placeholder_image_big_x2;
        public static final int B1 = R.drawable.placeholder_image_big_b1;
        public static final int T1 = R.drawable.placeholder_image_big_t1;
        public static final int D1 = R.drawable.placeholder_image_big_d1;
        public static final int Z0 = R.drawable.placeholder_image_big_z0;
        public static final int A1 = R.drawable.placeholder_image_big_a1;
        public static final int M1 = R.drawable.placeholder_image_big_m1;
        public static final int t2 = R.drawable.placeholder_image_t2;
        public static final int R0 = R.drawable.placeholder_image_big_r0;
        public static final int k2 = R.drawable.placeholder_image_k2;
        public static final int u2 = R.drawable.placeholder_image_u2;
        public static final int d3 = R.drawable.placeholder_image_d3;
        public static final int n2 = R.drawable.placeholder_image_n2;
        public static final int u1 = R.drawable.placeholder_image_u1;
        public static final int d2 = R.drawable.placeholder_image_d2;
        public static final int m2 = R.drawable.placeholder_image_m2;
        public static final int S0 = R.drawable.placeholder_image_big_s0;
        public static final int f3 = R.drawable.placeholder_image_f3;
        public static final int v2 = R.drawable.placeholder_image_v2;
        public static final int P2 = R.drawable.placeholder_image_big_p2;
        public static final int e3 = R.drawable.placeholder_image_e3;
        public static final int n1 = R.drawable.placeholder_image_n1;
        public static final int i2 = R.drawable.placeholder_image_i2;
        public static final int Z2 = R.drawable.placeholder_image_big_z2;
        public static final int l2 = R.drawable.placeholder_image_l2;
        public static final int m1 = R.drawable.placeholder_image_m1;
        public static final int z1 = R.drawable.placeholder_image_z1;
        public static final int V2 = R.drawable.placeholder_image_big_v2;
        public static final int j3 = R.drawable.placeholder_image_j3;
        public static final int O2 = R.drawable.placeholder_image_big_o2;
        public static final int U1 = R.drawable.placeholder_image_big_u1;
        public static final int K2 = R.drawable.placeholder_image_big_k2;
        public static final int q1 = R.drawable.placeholder_image_q1;
        public static final int N2 = R.drawable.placeholder_image_big_n2;
        public static final int V1 = R.drawable.placeholder_image_big_v1;
        public static final int E1 = R.drawable.placeholder_image_big_e1;
        public static final int J0 = R.drawable.placeholder_image_big_j0;
        public static final int h2 = R.drawable.placeholder_image_h2;
        public static final int c2 = R.drawable.placeholder_image_c2;
        public static final int W0 = R.drawable.placeholder_image_big_w0;
        public static final int t1 = R.drawable.placeholder_image_t1;
        public static final int L1 = R.drawable.placeholder_image_big_l1;
        public static final int K0 = R.drawable.placeholder_image_big_k0;
        public static final int I0 = R.drawable.placeholder_image_big_i0;
        public static final int P1 = R.drawable.placeholder_image_big_p1;
        public static final int O1 = R.drawable.placeholder_image_big_o1;
        public static final int Z1 = R.drawable.placeholder_image_big_z1;
        public static final int y1 = R.drawable.placeholder_image_y1;
        public static final int w1 = R.drawable.placeholder_image_w1;
        public static final int K1 = R.drawable.placeholder_image_big_k1;
        /**
         * g2 is the last drawable field. A new field needs a drawable resource with the name the
         * rule gives, or R has no field for it to read and compilation fails.
         */
        public static final int g2 = R.drawable.placeholder_image_g2;
    }

    /**
     * Colour ids from R.color follow the same capital-to-big_ rule, except that single-letter
     * names such as J or X have no digit: J reads placeholder_color_big_j.
     */
    public static final class ColorIds {
        private ColorIds() {
        }

        /**
         * g0, h0, j0 and i0 each name a colour resource of their own, so unlike the font ids these
         * values cannot be swapped for one another.
         */
        public static final int g0 = R.color.placeholder_color_g0;
        public static final int h0 = R.color.placeholder_color_h0;
        public static final int j0 = R.color.placeholder_color_j0;
        public static final int i0 = R.color.placeholder_color_i0;
        public static final int J = R.color.placeholder_color_big_j;
        public static final int b1 = R.color.placeholder_color_b1;
        public static final int c1 = R.color.placeholder_color_c1;
        public static final int X = R.color.placeholder_color_big_x;
        public static final int Y = R.color.placeholder_color_big_y;
        public static final int Z = R.color.placeholder_color_big_z;
        public static final int z0 = R.color.placeholder_color_z0;
        public static final int u0 = R.color.placeholder_color_u0;
        public static final int t0 = R.color.placeholder_color_t0;
        public static final int s0 = R.color.placeholder_color_s0;
        public static final int r0 = R.color.placeholder_color_r0;
        public static final int q0 = R.color.placeholder_color_q0;
        public static final int p0 = R.color.placeholder_color_p0;
        public static final int v0 = R.color.placeholder_color_v0;
        public static final int I = R.color.placeholder_color_big_i;
        public static final int f0 = R.color.placeholder_color_f0;
        public static final int C1 = R.color.placeholder_color_big_c1;
        public static final int t1 = R.color.placeholder_color_t1;
        /**
         * B reads placeholder_color_big_b and B1 below reads placeholder_color_big_b1. The digit
         * is part of the resource name, so the two fields do not clash.
         */
        public static final int B = R.color.placeholder_color_big_b;
        public static final int m1 = R.color.placeholder_color_m1;
        public static final int S = R.color.placeholder_color_big_s;
        public static final int T = R.color.placeholder_color_big_t;
        public static final int M0 = R.color.placeholder_color_big_m0;
        public static final int N0 = R.color.placeholder_color_big_n0;
        public static final int O0 = R.color.placeholder_color_big_o0;
        public static final int a1 = R.color.placeholder_color_a1;
        public static final int u1 = R.color.placeholder_color_u1;
        public static final int j1 = R.color.placeholder_color_j1;
        public static final int k1 = R.color.placeholder_color_k1;
        public static final int l1 = R.color.placeholder_color_l1;
        public static final int y1 = R.color.placeholder_color_y1;
        public static final int z1 = R.color.placeholder_color_z1;
        public static final int A1 = R.color.placeholder_color_big_a1;
        public static final int B1 = R.color.placeholder_color_big_b1;
        public static final int G = R.color.placeholder_color_big_g;
        public static final int H = R.color.placeholder_color_big_h;
        public static final int x1 = R.color.placeholder_color_x1;
        public static final int o0 = R.color.placeholder_color_o0;
        public static final int U = R.color.placeholder_color_big_u;
        public static final int W = R.color.placeholder_color_big_w;
        public static final int V = R.color.placeholder_color_big_v;
        public static final int R0 = R.color.placeholder_color_big_r0;
        public static final int a0 = R.color.placeholder_color_a0;
        /**
         * Like every field here, a0 and y0 hold only an id. Code that has one must resolve it
         * through a Context or Resources to get the actual colour value.
         */
        public static final int y0 = R.color.placeholder_color_y0;
    }
}
