/*
 * Gathers several hundred typed record lists in one holder object and hands each one out through
 * its own getter. Every field is a final ArrayList with no access modifier, created empty when the
 * holder is constructed. Code in package com.garmin.health can therefore add to a field directly,
 * while other callers read it through a getter that wraps the live list with
 * Collections.unmodifiableList. No method here adds, removes or clears records. Getter names are
 * not tied to field names, so the list a getter returns can only be read off its body.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds record lists by type; the getters return read-only views of them.
 */
public class d30 {

    /**
     * Starts as an empty ArrayList when the holder is built, so no getter ever returns null; a
     * list nothing was added to comes back as an empty view. The field is final, so the list
     * object never changes, and every view already handed out keeps reflecting records added
     * later. With no access modifier, the field can be reached from outside this class only by
     * code in package com.garmin.health.
     */
    final List<m00> a = new ArrayList<m00>();
    final List<yz> b = new ArrayList<yz>();
    final List<o00> c = new ArrayList<o00>();
    final List<dr1> d = new ArrayList<dr1>();
    final List<sy> e = new ArrayList<sy>();
    final List<gz> f = new ArrayList<gz>();
    final List<cz> g = new ArrayList<cz>();
    final List<uy> h = new ArrayList<uy>();
    final List<wy> i = new ArrayList<wy>();
    final List<ez> j = new ArrayList<ez>();
    final List<qy> k = new ArrayList<qy>();
    final List<aj0> l = new ArrayList<aj0>();
    final List<bc0> m = new ArrayList<bc0>();
    final List<aw_2> n = new ArrayList<aw_2>();
    final List<xv_2> o = new ArrayList<xv_2>();
    final List<nh1> p = new ArrayList<nh1>();
    final List<yf1> q = new ArrayList<yf1>();
    final List<ef_2> r = new ArrayList<ef_2>();
    final List<wz> s = new ArrayList<wz>();
    final List<tq0> t = new ArrayList<tq0>();
    final List<lz> u = new ArrayList<lz>();
    final List<f00> v = new ArrayList<f00>();
    final List<mq0> w = new ArrayList<mq0>();
    final List<kq0> x = new ArrayList<kq0>();
    final List<jq_2> y = new ArrayList<jq_2>();
    final List<eq_2> z = new ArrayList<eq_2>();
    /**
     * The single uppercase-letter fields follow the lowercase ones. This ax1 list is read through
     * Z6(), while the method A() reads d4.
     */
    final List<ax1> A = new ArrayList<ax1>();
    final List<fd0> B = new ArrayList<fd0>();
    final List<va1> C = new ArrayList<va1>();
    final List<ma_2> D = new ArrayList<ma_2>();
    final List<f2_2> E = new ArrayList<f2_2>();
    final List<vk0> F = new ArrayList<vk0>();
    final List<ra_2> G = new ArrayList<ra_2>();
    final List<ha_2> H = new ArrayList<ha_2>();
    final List<pj_2> I = new ArrayList<pj_2>();
    final List<ac1> J = new ArrayList<ac1>();
    final List<iz1> K = new ArrayList<iz1>();
    final List<xa_2> L = new ArrayList<xa_2>();
    final List<za_2> M = new ArrayList<za_2>();
    final List<bb_2> N = new ArrayList<bb_2>();
    final List<cx0> O = new ArrayList<cx0>();
    final List<h60> P = new ArrayList<h60>();
    final List<ta_2> Q = new ArrayList<ta_2>();
    final List<uq1> R = new ArrayList<uq1>();
    final List<ty1> S = new ArrayList<ty1>();
    final List<k4_2> T = new ArrayList<k4_2>();
    final List<ay1> U = new ArrayList<ay1>();
    final List<bv0> V = new ArrayList<bv0>();
    final List<qu0> W = new ArrayList<qu0>();
    final List<mx1> X = new ArrayList<mx1>();
    final List<b22> Y = new ArrayList<b22>();
    final List<dk1> Z = new ArrayList<dk1>();
    /**
     * After Z, field names run in rounds of a letter plus one digit: a0 to z0, A0 to Z0, then a1
     * and onward, ending at E7. This xc0 list is exposed by y2().
     */
    final List<xc0> a0 = new ArrayList<xc0>();
    final List<gi1> b0 = new ArrayList<gi1>();
    final List<oe_2> c0 = new ArrayList<oe_2>();
    final List<e11> d0 = new ArrayList<e11>();
    final List<sr0> e0 = new ArrayList<sr0>();
    final List<lo_2> f0 = new ArrayList<lo_2>();
    final List<dt1> g0 = new ArrayList<dt1>();
    final List<us1> h0 = new ArrayList<us1>();
    final List<ps1> i0 = new ArrayList<ps1>();
    final List<bs1> j0 = new ArrayList<bs1>();
    final List<ns1> k0 = new ArrayList<ns1>();
    final List<ht1> l0 = new ArrayList<ht1>();
    final List<jp0> m0 = new ArrayList<jp0>();
    final List<hp0> n0 = new ArrayList<hp0>();
    final List<q11> o0 = new ArrayList<q11>();
    final List<jx0> p0 = new ArrayList<jx0>();
    final List<s81> q0 = new ArrayList<s81>();
    final List<xr0> r0 = new ArrayList<xr0>();
    final List<mi_2> s0 = new ArrayList<mi_2>();
    final List<e9_2> t0 = new ArrayList<e9_2>();
    final List<u7_2> u0 = new ArrayList<u7_2>();
    final List<jt_2> v0 = new ArrayList<jt_2>();
    final List<us_2> w0 = new ArrayList<us_2>();
    final List<ys_2> x0 = new ArrayList<ys_2>();
    final List<bt_2> y0 = new ArrayList<bt_2>();
    final List<ft_2> z0 = new ArrayList<ft_2>();
    final List<t01> A0 = new ArrayList<t01>();
    final List<yt0> B0 = new ArrayList<yt0>();
    final List<wt0> C0 = new ArrayList<wt0>();
    final List<ty0> D0 = new ArrayList<ty0>();
    final List<id1> E0 = new ArrayList<id1>();
    final List<j90> F0 = new ArrayList<j90>();
    final List<d2_2> G0 = new ArrayList<d2_2>();
    final List<sh_2> H0 = new ArrayList<sh_2>();
    final List<wc1> I0 = new ArrayList<wc1>();
    final List<wj0> J0 = new ArrayList<wj0>();
    final List<sk0> K0 = new ArrayList<sk0>();
    final List<f61> L0 = new ArrayList<f61>();
    final List<gm1> M0 = new ArrayList<gm1>();
    final List<ow_2> N0 = new ArrayList<ow_2>();
    final List<di1> O0 = new ArrayList<di1>();
    final List<fv0> P0 = new ArrayList<fv0>();
    final List<qp_2> Q0 = new ArrayList<qp_2>();
    final List<to_2> R0 = new ArrayList<to_2>();
    final List<fs1> S0 = new ArrayList<fs1>();
    final List<l20> T0 = new ArrayList<l20>();
    final List<b9_2> U0 = new ArrayList<b9_2>();
    final List<h11> V0 = new ArrayList<h11>();
    final List<oz1> W0 = new ArrayList<oz1>();
    final List<mz1> X0 = new ArrayList<mz1>();
    final List<n20> Y0 = new ArrayList<n20>();
    final List<na0> Z0 = new ArrayList<na0>();
    final List<ka0> a1 = new ArrayList<ka0>();
    final List<pa0> b1 = new ArrayList<pa0>();
    final List<ze_2> c1 = new ArrayList<ze_2>();
    final List<we_2> d1 = new ArrayList<we_2>();
    final List<kb0> e1 = new ArrayList<kb0>();
    final List<h1_2> f1 = new ArrayList<h1_2>();
    final List<vo0> g1 = new ArrayList<vo0>();
    final List<d8_2> h1 = new ArrayList<d8_2>();
    final List<sq1> i1 = new ArrayList<sq1>();
    final List<by0> j1 = new ArrayList<by0>();
    final List<jy1> k1 = new ArrayList<jy1>();
    final List<zw0> l1 = new ArrayList<zw0>();
    final List<r50> m1 = new ArrayList<r50>();
    final List<xv0> n1 = new ArrayList<xv0>();
    final List<s7_2> o1 = new ArrayList<s7_2>();
    final List<oy1> p1 = new ArrayList<oy1>();
    final List<vy1> q1 = new ArrayList<vy1>();
    final List<hy1> r1 = new ArrayList<hy1>();
    final List<fy1> s1 = new ArrayList<fy1>();
    final List<lh0> t1 = new ArrayList<lh0>();
    final List<ih0> u1 = new ArrayList<ih0>();
    final List<cf_2> v1 = new ArrayList<cf_2>();
    final List<dd1> w1 = new ArrayList<dd1>();
    final List<cj0> x1 = new ArrayList<cj0>();
    final List<fd1> y1 = new ArrayList<fd1>();
    final List<ly0> z1 = new ArrayList<ly0>();
    final List<ny0> A1 = new ArrayList<ny0>();
    final List<fj1> B1 = new ArrayList<fj1>();
    final List<lj1> C1 = new ArrayList<lj1>();
    final List<hj1> D1 = new ArrayList<hj1>();
    final List<ly1> E1 = new ArrayList<ly1>();
    final List<ng_2> F1 = new ArrayList<ng_2>();
    final List<cv_2> G1 = new ArrayList<cv_2>();
    final List<ev_2> H1 = new ArrayList<ev_2>();
    final List<av_2> I1 = new ArrayList<av_2>();
    final List<w01> J1 = new ArrayList<w01>();
    final List<y01> K1 = new ArrayList<y01>();
    final List<rz> L1 = new ArrayList<rz>();
    final List<no_2> M1 = new ArrayList<no_2>();
    final List<ab0> N1 = new ArrayList<ab0>();
    final List<vr1> O1 = new ArrayList<vr1>();
    final List<xa0> P1 = new ArrayList<xa0>();
    final List<va0> Q1 = new ArrayList<va0>();
    final List<sv0> R1 = new ArrayList<sv0>();
    final List<ou0> S1 = new ArrayList<ou0>();
    final List<rk_2> T1 = new ArrayList<rk_2>();
    final List<uk_2> U1 = new ArrayList<uk_2>();
    final List<gb1> V1 = new ArrayList<gb1>();
    final List<lb1> W1 = new ArrayList<lb1>();
    final List<pb1> X1 = new ArrayList<pb1>();
    final List<ib1> Y1 = new ArrayList<ib1>();
    final List<eb1> Z1 = new ArrayList<eb1>();
    final List<i12> a2 = new ArrayList<i12>();
    final List<l12> b2 = new ArrayList<l12>();
    final List<n12> c2 = new ArrayList<n12>();
    final List<nx_2> d2 = new ArrayList<nx_2>();
    final List<x91> e2 = new ArrayList<x91>();
    final List<xs1> f2 = new ArrayList<xs1>();
    final List<z91> g2 = new ArrayList<z91>();
    final List<jm0> h2 = new ArrayList<jm0>();
    final List<pr1> i2 = new ArrayList<pr1>();
    final List<wz1> j2 = new ArrayList<wz1>();
    final List<xb_2> k2 = new ArrayList<xb_2>();
    final List<k80> l2 = new ArrayList<k80>();
    final List<e80> m2 = new ArrayList<e80>();
    final List<a80> n2 = new ArrayList<a80>();
    final List<p80> o2 = new ArrayList<p80>();
    final List<js0> p2 = new ArrayList<js0>();
    final List<ls0> q2 = new ArrayList<ls0>();
    final List<hs0> r2 = new ArrayList<hs0>();
    final List<uc1> s2 = new ArrayList<uc1>();
    final List<yc1> t2 = new ArrayList<yc1>();
    final List<pj1> u2 = new ArrayList<pj1>();
    final List<fs0> v2 = new ArrayList<fs0>();
    final List<ra1> w2 = new ArrayList<ra1>();
    final List<rc0> x2 = new ArrayList<rc0>();
    final List<ad0> y2 = new ArrayList<ad0>();
    final List<w9_2> z2 = new ArrayList<w9_2>();
    final List<oa_2> A2 = new ArrayList<oa_2>();
    final List<ov1> B2 = new ArrayList<ov1>();
    final List<iv1> C2 = new ArrayList<iv1>();
    final List<kv1> D2 = new ArrayList<kv1>();
    final List<sv1> E2 = new ArrayList<sv1>();
    final List<gv1> F2 = new ArrayList<gv1>();
    final List<ev1> G2 = new ArrayList<ev1>();
    final List<qv1> H2 = new ArrayList<qv1>();
    final List<zz0> I2 = new ArrayList<zz0>();
    final List<b01> J2 = new ArrayList<b01>();
    final List<z21> K2 = new ArrayList<z21>();
    final List<s80> L2 = new ArrayList<s80>();
    final List<en1> M2 = new ArrayList<en1>();
    final List<gn1> N2 = new ArrayList<gn1>();
    final List<vg_2> O2 = new ArrayList<vg_2>();
    final List<k81> P2 = new ArrayList<k81>();
    final List<i81> Q2 = new ArrayList<i81>();
    final List<eb0> R2 = new ArrayList<eb0>();
    final List<m81> S2 = new ArrayList<m81>();
    final List<j01> T2 = new ArrayList<j01>();
    final List<pk_2> U2 = new ArrayList<pk_2>();
    final List<ye1> V2 = new ArrayList<ye1>();
    final List<ga0> W2 = new ArrayList<ga0>();
    final List<y90> X2 = new ArrayList<y90>();
    final List<se_2> Y2 = new ArrayList<se_2>();
    final List<qu1> Z2 = new ArrayList<qu1>();
    final List<su1> a3 = new ArrayList<su1>();
    final List<tc_2> b3 = new ArrayList<tc_2>();
    final List<yl1> c3 = new ArrayList<yl1>();
    final List<xo0> d3 = new ArrayList<xo0>();
    final List<tp0> e3 = new ArrayList<tp0>();
    final List<k61> f3 = new ArrayList<k61>();
    final List<hs1> g3 = new ArrayList<hs1>();
    final List<zr1> h3 = new ArrayList<zr1>();
    final List<vr0> i3 = new ArrayList<vr0>();
    final List<sz0> j3 = new ArrayList<sz0>();
    final List<bl1> k3 = new ArrayList<bl1>();
    final List<bt1> l3 = new ArrayList<bt1>();
    final List<n2_2> m3 = new ArrayList<n2_2>();
    final List<g81> n3 = new ArrayList<g81>();
    final List<y8_2> o3 = new ArrayList<y8_2>();
    final List<m8_2> p3 = new ArrayList<m8_2>();
    final List<o8_2> q3 = new ArrayList<o8_2>();
    final List<q8_2> r3 = new ArrayList<q8_2>();
    final List<m7_2> s3 = new ArrayList<m7_2>();
    final List<sd0> t3 = new ArrayList<sd0>();
    final List<yd0> u3 = new ArrayList<yd0>();
    final List<qd0> v3 = new ArrayList<qd0>();
    final List<ae0> w3 = new ArrayList<ae0>();
    final List<ee0> x3 = new ArrayList<ee0>();
    final List<ke0> y3 = new ArrayList<ke0>();
    final List<ie0> z3 = new ArrayList<ie0>();
    final List<me0> A3 = new ArrayList<me0>();
    final List<ge0> B3 = new ArrayList<ge0>();
    final List<ce0> C3 = new ArrayList<ce0>();
    final List<ud0> D3 = new ArrayList<ud0>();
    final List<oe0> E3 = new ArrayList<oe0>();
    final List<t70> F3 = new ArrayList<t70>();
    final List<fq0> G3 = new ArrayList<fq0>();
    final List<pv0> H3 = new ArrayList<pv0>();
    final List<nv0> I3 = new ArrayList<nv0>();
    final List<jg1> J3 = new ArrayList<jg1>();
    final List<sg1> K3 = new ArrayList<sg1>();
    final List<sv_2> L3 = new ArrayList<sv_2>();
    final List<en_2> M3 = new ArrayList<en_2>();
    final List<nn_2> N3 = new ArrayList<nn_2>();
    final List<bn_2> O3 = new ArrayList<bn_2>();
    final List<tu_2> P3 = new ArrayList<tu_2>();
    final List<vh0> Q3 = new ArrayList<vh0>();
    final List<sh0> R3 = new ArrayList<sh0>();
    final List<bm1> S3 = new ArrayList<bm1>();
    final List<gn_2> T3 = new ArrayList<gn_2>();
    final List<in_2> U3 = new ArrayList<in_2>();
    final List<ta1> V3 = new ArrayList<ta1>();
    final List<cd0> W3 = new ArrayList<cd0>();
    final List<n02> X3 = new ArrayList<n02>();
    final List<mv1> Y3 = new ArrayList<mv1>();
    final List<zm_2> Z3 = new ArrayList<zm_2>();
    final List<k5_2> a4 = new ArrayList<k5_2>();
    final List<p5_2> b4 = new ArrayList<p5_2>();
    final List<s5_2> c4 = new ArrayList<s5_2>();
    final List<w5_2> d4 = new ArrayList<w5_2>();
    final List<v0_2> e4 = new ArrayList<v0_2>();
    final List<xk1> f4 = new ArrayList<xk1>();
    final List<vk1> g4 = new ArrayList<vk1>();
    final List<ui1> h4 = new ArrayList<ui1>();
    final List<ii1> i4 = new ArrayList<ii1>();
    final List<si1> j4 = new ArrayList<si1>();
    final List<yi1> k4 = new ArrayList<yi1>();
    final List<mi1> l4 = new ArrayList<mi1>();
    final List<tx1> m4 = new ArrayList<tx1>();
    final List<qi1> n4 = new ArrayList<qi1>();
    final List<gd_2> o4 = new ArrayList<gd_2>();
    final List<cd_2> p4 = new ArrayList<cd_2>();
    final List<wi1> q4 = new ArrayList<wi1>();
    final List<rx1> r4 = new ArrayList<rx1>();
    final List<dj1> s4 = new ArrayList<dj1>();
    final List<md_2> t4 = new ArrayList<md_2>();
    final List<kd_2> u4 = new ArrayList<kd_2>();
    final List<f1_2> v4 = new ArrayList<f1_2>();
    final List<z0_2> w4 = new ArrayList<z0_2>();
    final List<iq1> x4 = new ArrayList<iq1>();
    final List<id_2> y4 = new ArrayList<id_2>();
    final List<ym1> z4 = new ArrayList<ym1>();
    final List<x1_2> A4 = new ArrayList<x1_2>();
    final List<qn_2> B4 = new ArrayList<qn_2>();
    final List<bl_2> C4 = new ArrayList<bl_2>();
    final List<zk_2> D4 = new ArrayList<zk_2>();
    final List<l91> E4 = new ArrayList<l91>();
    final List<ed_2> F4 = new ArrayList<ed_2>();
    final List<aj1> G4 = new ArrayList<aj1>();
    final List<wx1> H4 = new ArrayList<wx1>();
    final List<ox1> I4 = new ArrayList<ox1>();
    final List<yx1> J4 = new ArrayList<yx1>();
    final List<u5_2> K4 = new ArrayList<u5_2>();
    final List<i02> L4 = new ArrayList<i02>();
    final List<gx_2> M4 = new ArrayList<gx_2>();
    final List<yw_2> N4 = new ArrayList<yw_2>();
    final List<ww_2> O4 = new ArrayList<ww_2>();
    final List<k02> P4 = new ArrayList<k02>();
    final List<g02> Q4 = new ArrayList<g02>();
    final List<hq0> R4 = new ArrayList<hq0>();
    final List<y81> S4 = new ArrayList<y81>();
    final List<vi0> T4 = new ArrayList<vi0>();
    final List<ti0> U4 = new ArrayList<ti0>();
    final List<ut_2> V4 = new ArrayList<ut_2>();
    final List<bu_2> W4 = new ArrayList<bu_2>();
    final List<kb_2> X4 = new ArrayList<kb_2>();
    final List<ib_2> Y4 = new ArrayList<ib_2>();
    final List<sl1> Z4 = new ArrayList<sl1>();
    final List<ql1> a5 = new ArrayList<ql1>();
    final List<ol1> b5 = new ArrayList<ol1>();
    final List<d1_2> c5 = new ArrayList<d1_2>();
    final List<b1_2> d5 = new ArrayList<b1_2>();
    final List<x0_2> e5 = new ArrayList<x0_2>();
    final List<zt_2> f5 = new ArrayList<zt_2>();
    final List<ix1> g5 = new ArrayList<ix1>();
    final List<kx1> h5 = new ArrayList<kx1>();
    final List<gx1> i5 = new ArrayList<gx1>();
    final List<hp_2> j5 = new ArrayList<hp_2>();
    final List<r6_2> k5 = new ArrayList<r6_2>();
    final List<lt_2> l5 = new ArrayList<lt_2>();
    final List<of_2> m5 = new ArrayList<of_2>();
    final List<qf_2> n5 = new ArrayList<qf_2>();
    final List<lh1> o5 = new ArrayList<lh1>();
    final List<xb0> p5 = new ArrayList<xb0>();
    final List<vl0> q5 = new ArrayList<vl0>();
    final List<wt_2> r5 = new ArrayList<wt_2>();
    final List<j20> s5 = new ArrayList<j20>();
    final List<x_2> t5 = new ArrayList<x_2>();
    final List<id0> u5 = new ArrayList<id0>();
    final List<s9_2> v5 = new ArrayList<s9_2>();
    final List<md0> w5 = new ArrayList<md0>();
    final List<hc0> x5 = new ArrayList<hc0>();
    final List<od0> y5 = new ArrayList<od0>();
    final List<f51> z5 = new ArrayList<f51>();
    final List<j9_2> A5 = new ArrayList<j9_2>();
    final List<ss0> B5 = new ArrayList<ss0>();
    final List<lw_2> C5 = new ArrayList<lw_2>();
    final List<up1> D5 = new ArrayList<up1>();
    final List<vu0> E5 = new ArrayList<vu0>();
    final List<oz0> F5 = new ArrayList<oz0>();
    final List<bz1> G5 = new ArrayList<bz1>();
    final List<fk1> H5 = new ArrayList<fk1>();
    final List<w71> I5 = new ArrayList<w71>();
    final List<y71> J5 = new ArrayList<y71>();
    final List<ib0> K5 = new ArrayList<ib0>();
    final List<we1> L5 = new ArrayList<we1>();
    final List<df1> M5 = new ArrayList<df1>();
    final List<dg_2> N5 = new ArrayList<dg_2>();
    final List<bg_2> O5 = new ArrayList<bg_2>();
    final List<xs0> P5 = new ArrayList<xs0>();
    final List<ta0> Q5 = new ArrayList<ta0>();
    final List<sh1> R5 = new ArrayList<sh1>();
    final List<bq1> S5 = new ArrayList<bq1>();
    final List<zp0> T5 = new ArrayList<zp0>();
    final List<b11> U5 = new ArrayList<b11>();
    final List<xg_2> V5 = new ArrayList<xg_2>();
    final List<zp1> W5 = new ArrayList<zp1>();
    final List<n5_2> X5 = new ArrayList<n5_2>();
    final List<g90> Y5 = new ArrayList<g90>();
    final List<e90> Z5 = new ArrayList<e90>();
    final List<ir_2> a6 = new ArrayList<ir_2>();
    final List<a90> b6 = new ArrayList<a90>();
    final List<c90> c6 = new ArrayList<c90>();
    final List<uv0> d6 = new ArrayList<uv0>();
    final List<du0> e6 = new ArrayList<du0>();
    final List<lx_2> f6 = new ArrayList<lx_2>();
    final List<a91> g6 = new ArrayList<a91>();
    final List<lv_2> h6 = new ArrayList<lv_2>();
    final List<jv_2> i6 = new ArrayList<jv_2>();
    final List<hv_2> j6 = new ArrayList<hv_2>();
    final List<k31> k6 = new ArrayList<k31>();
    final List<np0> l6 = new ArrayList<np0>();
    final List<sl_2> m6 = new ArrayList<sl_2>();
    final List<da1> n6 = new ArrayList<da1>();
    final List<ix_2> o6 = new ArrayList<ix_2>();
    final List<ih1> p6 = new ArrayList<ih1>();
    final List<eg1> q6 = new ArrayList<eg1>();
    final List<og1> r6 = new ArrayList<og1>();
    final List<qg1> s6 = new ArrayList<qg1>();
    final List<vg1> t6 = new ArrayList<vg1>();
    final List<xu0> u6 = new ArrayList<xu0>();
    final List<hu_2> v6 = new ArrayList<hu_2>();
    final List<q31> w6 = new ArrayList<q31>();
    final List<pc0> x6 = new ArrayList<pc0>();
    final List<r4_2> y6 = new ArrayList<r4_2>();
    final List<ok1> z6 = new ArrayList<ok1>();
    final List<rk1> A6 = new ArrayList<rk1>();
    final List<mk1> B6 = new ArrayList<mk1>();
    final List<l9_2> C6 = new ArrayList<l9_2>();
    final List<p9_2> D6 = new ArrayList<p9_2>();
    final List<wu1> E6 = new ArrayList<wu1>();
    final List<xh1> F6 = new ArrayList<xh1>();
    final List<av1> G6 = new ArrayList<av1>();
    final List<lm1> H6 = new ArrayList<lm1>();
    final List<jm1> I6 = new ArrayList<jm1>();
    final List<yu1> J6 = new ArrayList<yu1>();
    final List<uu1> K6 = new ArrayList<uu1>();
    final List<vv1> L6 = new ArrayList<vv1>();
    final List<tf1> M6 = new ArrayList<tf1>();
    final List<rf1> N6 = new ArrayList<rf1>();
    final List<ep0> O6 = new ArrayList<ep0>();
    final List<au0> P6 = new ArrayList<au0>();
    final List<oc_2> Q6 = new ArrayList<oc_2>();
    final List<hc_2> R6 = new ArrayList<hc_2>();
    final List<za1> S6 = new ArrayList<za1>();
    final List<ar1> T6 = new ArrayList<ar1>();
    final List<i31> U6 = new ArrayList<i31>();
    final List<i3_2> V6 = new ArrayList<i3_2>();
    final List<g3_2> W6 = new ArrayList<g3_2>();
    final List<l3_2> X6 = new ArrayList<l3_2>();
    final List<p51> Y6 = new ArrayList<p51>();
    final List<yy> Z6 = new ArrayList<yy>();
    final List<az> a7 = new ArrayList<az>();
    final List<fr1> b7 = new ArrayList<fr1>();
    final List<hr1> c7 = new ArrayList<hr1>();
    final List<p41> d7 = new ArrayList<p41>();
    final List<y31> e7 = new ArrayList<y31>();
    final List<s31> f7 = new ArrayList<s31>();
    final List<f41> g7 = new ArrayList<f41>();
    final List<z41> h7 = new ArrayList<z41>();
    final List<r41> i7 = new ArrayList<r41>();
    final List<w31> j7 = new ArrayList<w31>();
    final List<u31> k7 = new ArrayList<u31>();
    final List<h41> l7 = new ArrayList<h41>();
    final List<v41> m7 = new ArrayList<v41>();
    final List<yg0> n7 = new ArrayList<yg0>();
    final List<ah0> o7 = new ArrayList<ah0>();
    final List<t3_2> p7 = new ArrayList<t3_2>();
    final List<z3_2> q7 = new ArrayList<z3_2>();
    final List<v3_2> r7 = new ArrayList<v3_2>();
    final List<x3_2> s7 = new ArrayList<x3_2>();
    final List<n41> t7 = new ArrayList<n41>();
    final List<x41> u7 = new ArrayList<x41>();
    final List<t41> v7 = new ArrayList<t41>();
    final List<b51> w7 = new ArrayList<b51>();
    final List<a41> x7 = new ArrayList<a41>();
    final List<j41> y7 = new ArrayList<j41>();
    final List<l41> z7 = new ArrayList<l41>();
    final List<c41> A7 = new ArrayList<c41>();
    final List<qx_2> B7 = new ArrayList<qx_2>();
    final List<zy1> C7 = new ArrayList<zy1>();
    final List<ry0> D7 = new ArrayList<ry0>();
    final List<ro_2> E7 = new ArrayList<ro_2>();

    /**
     * Wraps the live list rather than copying it. For example, a view taken while d4 is empty
     * reports size 0, and the same view reports 2 once two records have been added to d4. Calling
     * add, set, remove or clear on the view throws UnsupportedOperationException, and the elements
     * it yields are the same objects held in the field.
     */
    public List<w5_2> A() {
        return Collections.unmodifiableList(d4);
    }

    /**
     * Which field a getter reads cannot be inferred from its name. The field named A0 holds t01
     * records and is read through e4(), whereas this method wraps I.
     */
    public List<pj_2> A0() {
        return Collections.unmodifiableList(I);
    }

    /**
     * The field named A1 is a ny0 list served by W3(). B7, the list this getter actually wraps,
     * has no link to its name.
     */
    public List<qx_2> A1() {
        return Collections.unmodifiableList(B7);
    }

    public List<cd0> A2() {
        return Collections.unmodifiableList(W3);
    }

    /**
     * Field A3 holds me0 records and is exposed by P2(), so a caller wanting that list must use
     * P2() and not this method.
     */
    public List<ss0> A3() {
        return Collections.unmodifiableList(B5);
    }

    public List<p41> A4() {
        return Collections.unmodifiableList(d7);
    }

    /**
     * Field A5, a j9_2 list, is reached through M().
     */
    public List<ih1> A5() {
        return Collections.unmodifiableList(p6);
    }

    public List<bs1> A6() {
        return Collections.unmodifiableList(j0);
    }

    /**
     * Last of the A-group getters. Field A7, a c41 list, is reached through u4().
     */
    public List<n02> A7() {
        return Collections.unmodifiableList(X3);
    }

    /**
     * Getters are declared sorted by name (A, then A0 to A7, B, then B0 to B7, and so on), in an
     * order unrelated to the field declarations. Field B, an fd0 list, is read by B2() further
     * down.
     */
    public List<r6_2> B() {
        return Collections.unmodifiableList(k5);
    }

    public List<pk_2> B0() {
        return Collections.unmodifiableList(U2);
    }

    /**
     * Field B1 holds fj1 records and is exposed by Q5().
     */
    public List<qy> B1() {
        return Collections.unmodifiableList(k);
    }

    /**
     * Reads the single-letter field B, whose namesake getter B() serves k5 instead. The field
     * named B2, an ov1 list, is exposed by V6().
     */
    public List<fd0> B2() {
        return Collections.unmodifiableList(B);
    }

    public List<xs0> B3() {
        return Collections.unmodifiableList(P5);
    }

    public List<r41> B4() {
        return Collections.unmodifiableList(i7);
    }

    public List<lh1> B5() {
        return Collections.unmodifiableList(o5);
    }

    public List<fs1> B6() {
        return Collections.unmodifiableList(S0);
    }

    public List<i12> B7() {
        return Collections.unmodifiableList(a2);
    }

    /**
     * Field C, a va1 list, is exposed by a5().
     */
    public List<m7_2> C() {
        return Collections.unmodifiableList(s3);
    }

    public List<rk_2> C0() {
        return Collections.unmodifiableList(T1);
    }

    public List<sy> C1() {
        return Collections.unmodifiableList(e);
    }

    public List<id0> C2() {
        return Collections.unmodifiableList(u5);
    }

    /**
     * Field C3 holds ce0 records and is exposed by K2(). This getter wraps C0, which is a wt0
     * list.
     */
    public List<wt0> C3() {
        return Collections.unmodifiableList(C0);
    }

    public List<t41> C4() {
        return Collections.unmodifiableList(v7);
    }

    public List<nh1> C5() {
        return Collections.unmodifiableList(p);
    }

    public List<hs1> C6() {
        return Collections.unmodifiableList(g3);
    }

    public List<l12> C7() {
        return Collections.unmodifiableList(b2);
    }

    /**
     * Field D, a ma_2 list, is exposed by S().
     */
    public List<s7_2> D() {
        return Collections.unmodifiableList(o1);
    }

    public List<uk_2> D0() {
        return Collections.unmodifiableList(U1);
    }

    public List<uy> D1() {
        return Collections.unmodifiableList(h);
    }

    public List<md0> D2() {
        return Collections.unmodifiableList(w5);
    }

    /**
     * Field D3 holds ud0 records and is exposed by H2().
     */
    public List<yt0> D3() {
        return Collections.unmodifiableList(B0);
    }

    public List<v41> D4() {
        return Collections.unmodifiableList(m7);
    }

    public List<sh1> D5() {
        return Collections.unmodifiableList(R5);
    }

    public List<ns1> D6() {
        return Collections.unmodifiableList(k0);
    }

    public List<n12> D7() {
        return Collections.unmodifiableList(c2);
    }

    /**
     * Field E, an f2_2 list, is exposed by k().
     */
    public List<u7_2> E() {
        return Collections.unmodifiableList(u0);
    }

    public List<zk_2> E0() {
        return Collections.unmodifiableList(D4);
    }

    public List<wy> E1() {
        return Collections.unmodifiableList(i);
    }

    public List<od0> E2() {
        return Collections.unmodifiableList(y5);
    }

    public List<au0> E3() {
        return Collections.unmodifiableList(P6);
    }

    public List<x41> E4() {
        return Collections.unmodifiableList(u7);
    }

    public List<xh1> E5() {
        return Collections.unmodifiableList(F6);
    }

    public List<ps1> E6() {
        return Collections.unmodifiableList(i0);
    }

    /**
     * The last declared field, E7, holds ro_2 records and is exposed by Q0(). This getter serves Y
     * instead.
     */
    public List<b22> E7() {
        return Collections.unmodifiableList(Y);
    }

    /**
     * The F group has getters only up to F6, matching fields F0 to F6, because the field rounds
     * stop at E7. Field F, a vk0 list, is exposed by d3().
     */
    public List<d8_2> F() {
        return Collections.unmodifiableList(h1);
    }

    public List<bl_2> F0() {
        return Collections.unmodifiableList(C4);
    }

    /**
     * Field F1 holds ng_2 records and is exposed by v0().
     */
    public List<yy> F1() {
        return Collections.unmodifiableList(Z6);
    }

    public List<qd0> F2() {
        return Collections.unmodifiableList(v3);
    }

    public List<du0> F3() {
        return Collections.unmodifiableList(e6);
    }

    public List<z41> F4() {
        return Collections.unmodifiableList(h7);
    }

    public List<di1> F5() {
        return Collections.unmodifiableList(O0);
    }

    public List<us1> F6() {
        return Collections.unmodifiableList(h0);
    }

    /**
     * Field G, a ra_2 list, is exposed by U().
     */
    public List<m8_2> G() {
        return Collections.unmodifiableList(p3);
    }

    public List<sl_2> G0() {
        return Collections.unmodifiableList(m6);
    }

    public List<az> G1() {
        return Collections.unmodifiableList(a7);
    }

    public List<sd0> G2() {
        return Collections.unmodifiableList(t3);
    }

    public List<ou0> G3() {
        return Collections.unmodifiableList(S1);
    }

    public List<b51> G4() {
        return Collections.unmodifiableList(w7);
    }

    public List<gi1> G5() {
        return Collections.unmodifiableList(b0);
    }

    public List<xs1> G6() {
        return Collections.unmodifiableList(f2);
    }

    /**
     * Field H, a ha_2 list, is exposed by R().
     */
    public List<o8_2> H() {
        return Collections.unmodifiableList(q3);
    }

    public List<zm_2> H0() {
        return Collections.unmodifiableList(Z3);
    }

    public List<cz> H1() {
        return Collections.unmodifiableList(g);
    }

    public List<ud0> H2() {
        return Collections.unmodifiableList(D3);
    }

    public List<qu0> H3() {
        return Collections.unmodifiableList(W);
    }

    public List<f51> H4() {
        return Collections.unmodifiableList(z5);
    }

    public List<ii1> H5() {
        return Collections.unmodifiableList(i4);
    }

    public List<bt1> H6() {
        return Collections.unmodifiableList(l3);
    }

    /**
     * Field I, a pj_2 list, is the list behind A0(), while this getter wraps r3.
     */
    public List<q8_2> I() {
        return Collections.unmodifiableList(r3);
    }

    public List<bn_2> I0() {
        return Collections.unmodifiableList(O3);
    }

    public List<ez> I1() {
        return Collections.unmodifiableList(j);
    }

    public List<yd0> I2() {
        return Collections.unmodifiableList(u3);
    }

    public List<vu0> I3() {
        return Collections.unmodifiableList(E5);
    }

    public List<p51> I4() {
        return Collections.unmodifiableList(Y6);
    }

    public List<mi1> I5() {
        return Collections.unmodifiableList(l4);
    }

    public List<dt1> I6() {
        return Collections.unmodifiableList(g0);
    }

    /**
     * Field J, an ac1 list, is exposed by h5().
     */
    public List<y8_2> J() {
        return Collections.unmodifiableList(o3);
    }

    public List<en_2> J0() {
        return Collections.unmodifiableList(M3);
    }

    public List<gz> J1() {
        return Collections.unmodifiableList(f);
    }

    public List<ae0> J2() {
        return Collections.unmodifiableList(w3);
    }

    public List<xu0> J3() {
        return Collections.unmodifiableList(u6);
    }

    public List<f61> J4() {
        return Collections.unmodifiableList(L0);
    }

    public List<qi1> J5() {
        return Collections.unmodifiableList(n4);
    }

    public List<ht1> J6() {
        return Collections.unmodifiableList(l0);
    }

    /**
     * Field K, an iz1 list, is exposed by t7().
     */
    public List<b9_2> K() {
        return Collections.unmodifiableList(U0);
    }

    public List<gn_2> K0() {
        return Collections.unmodifiableList(T3);
    }

    public List<lz> K1() {
        return Collections.unmodifiableList(u);
    }

    public List<ce0> K2() {
        return Collections.unmodifiableList(C3);
    }

    public List<bv0> K3() {
        return Collections.unmodifiableList(V);
    }

    public List<k61> K4() {
        return Collections.unmodifiableList(f3);
    }

    public List<si1> K5() {
        return Collections.unmodifiableList(j4);
    }

    public List<qu1> K6() {
        return Collections.unmodifiableList(Z2);
    }

    /**
     * Field L, an xa_2 list, is exposed by W().
     */
    public List<e9_2> L() {
        return Collections.unmodifiableList(t0);
    }

    public List<in_2> L0() {
        return Collections.unmodifiableList(U3);
    }

    /**
     * The method and the field share the name L1. Java keeps method and field names apart, so the
     * body refers to the rz list and is not a recursive call.
     */
    public List<rz> L1() {
        return Collections.unmodifiableList(L1);
    }

    public List<ee0> L2() {
        return Collections.unmodifiableList(x3);
    }

    public List<fv0> L3() {
        return Collections.unmodifiableList(P0);
    }

    public List<w71> L4() {
        return Collections.unmodifiableList(I5);
    }

    public List<ui1> L5() {
        return Collections.unmodifiableList(h4);
    }

    public List<su1> L6() {
        return Collections.unmodifiableList(a3);
    }

    /**
     * Field M, a za_2 list, is exposed by X().
     */
    public List<j9_2> M() {
        return Collections.unmodifiableList(A5);
    }

    public List<nn_2> M0() {
        return Collections.unmodifiableList(N3);
    }

    public List<wz> M1() {
        return Collections.unmodifiableList(s);
    }

    public List<ge0> M2() {
        return Collections.unmodifiableList(B3);
    }

    public List<nv0> M3() {
        return Collections.unmodifiableList(I3);
    }

    public List<y71> M4() {
        return Collections.unmodifiableList(J5);
    }

    public List<wi1> M5() {
        return Collections.unmodifiableList(q4);
    }

    public List<uu1> M6() {
        return Collections.unmodifiableList(K6);
    }

    /**
     * Field N, a bb_2 list, is exposed by Y().
     */
    public List<l9_2> N() {
        return Collections.unmodifiableList(C6);
    }

    public List<qn_2> N0() {
        return Collections.unmodifiableList(B4);
    }

    public List<yz> N1() {
        return Collections.unmodifiableList(b);
    }

    public List<ie0> N2() {
        return Collections.unmodifiableList(z3);
    }

    public List<pv0> N3() {
        return Collections.unmodifiableList(H3);
    }

    public List<g81> N4() {
        return Collections.unmodifiableList(n3);
    }

    public List<yi1> N5() {
        return Collections.unmodifiableList(k4);
    }

    public List<wu1> N6() {
        return Collections.unmodifiableList(E6);
    }

    /**
     * Field O, a cx0 list, is exposed by S3().
     */
    public List<p9_2> O() {
        return Collections.unmodifiableList(D6);
    }

    public List<lo_2> O0() {
        return Collections.unmodifiableList(f0);
    }

    public List<f00> O1() {
        return Collections.unmodifiableList(v);
    }

    public List<ke0> O2() {
        return Collections.unmodifiableList(y3);
    }

    public List<sv0> O3() {
        return Collections.unmodifiableList(R1);
    }

    public List<i81> O4() {
        return Collections.unmodifiableList(Q2);
    }

    public List<aj1> O5() {
        return Collections.unmodifiableList(G4);
    }

    public List<yu1> O6() {
        return Collections.unmodifiableList(J6);
    }

    /**
     * Field P, an h60 list, is exposed by V1().
     */
    public List<s9_2> P() {
        return Collections.unmodifiableList(v5);
    }

    public List<no_2> P0() {
        return Collections.unmodifiableList(M1);
    }

    /**
     * Wraps the first declared field, a. The field named P1 holds xa0 records and is exposed by
     * o2().
     */
    public List<m00> P1() {
        return Collections.unmodifiableList(a);
    }

    public List<me0> P2() {
        return Collections.unmodifiableList(A3);
    }

    public List<uv0> P3() {
        return Collections.unmodifiableList(d6);
    }

    public List<k81> P4() {
        return Collections.unmodifiableList(P2);
    }

    public List<dj1> P5() {
        return Collections.unmodifiableList(s4);
    }

    public List<av1> P6() {
        return Collections.unmodifiableList(G6);
    }

    /**
     * Field Q, a ta_2 list, is exposed by V().
     */
    public List<w9_2> Q() {
        return Collections.unmodifiableList(z2);
    }

    public List<ro_2> Q0() {
        return Collections.unmodifiableList(E7);
    }

    public List<o00> Q1() {
        return Collections.unmodifiableList(c);
    }

    public List<oe0> Q2() {
        return Collections.unmodifiableList(E3);
    }

    public List<xv0> Q3() {
        return Collections.unmodifiableList(n1);
    }

    public List<m81> Q4() {
        return Collections.unmodifiableList(S2);
    }

    public List<fj1> Q5() {
        return Collections.unmodifiableList(B1);
    }

    public List<ev1> Q6() {
        return Collections.unmodifiableList(G2);
    }

    /**
     * Field R, a uq1 list, is exposed by s6().
     */
    public List<ha_2> R() {
        return Collections.unmodifiableList(H);
    }

    /**
     * The name is shared with the to_2 field it wraps, as also happens in L1(), S4() and x2().
     */
    public List<to_2> R0() {
        return Collections.unmodifiableList(R0);
    }

    public List<j20> R1() {
        return Collections.unmodifiableList(s5);
    }

    public List<yg0> R2() {
        return Collections.unmodifiableList(n7);
    }

    public List<zw0> R3() {
        return Collections.unmodifiableList(l1);
    }

    public List<s81> R4() {
        return Collections.unmodifiableList(q0);
    }

    public List<hj1> R5() {
        return Collections.unmodifiableList(D1);
    }

    public List<gv1> R6() {
        return Collections.unmodifiableList(F2);
    }

    /**
     * Field S, a ty1 list, is exposed by p7().
     */
    public List<ma_2> S() {
        return Collections.unmodifiableList(D);
    }

    public List<hp_2> S0() {
        return Collections.unmodifiableList(j5);
    }

    public List<l20> S1() {
        return Collections.unmodifiableList(T0);
    }

    public List<ah0> S2() {
        return Collections.unmodifiableList(o7);
    }

    public List<cx0> S3() {
        return Collections.unmodifiableList(O);
    }

    /**
     * Another method whose name equals the field it reads, here a y81 list.
     */
    public List<y81> S4() {
        return Collections.unmodifiableList(S4);
    }

    public List<lj1> S5() {
        return Collections.unmodifiableList(C1);
    }

    public List<iv1> S6() {
        return Collections.unmodifiableList(C2);
    }

    /**
     * Field T holds k4_2 records and is exposed by t(), so the uppercase and lowercase getters for
     * this letter serve unrelated lists.
     */
    public List<oa_2> T() {
        return Collections.unmodifiableList(A2);
    }

    public List<qp_2> T0() {
        return Collections.unmodifiableList(Q0);
    }

    public List<n20> T1() {
        return Collections.unmodifiableList(Y0);
    }

    public List<ih0> T2() {
        return Collections.unmodifiableList(u1);
    }

    public List<jx0> T3() {
        return Collections.unmodifiableList(p0);
    }

    public List<a91> T4() {
        return Collections.unmodifiableList(g6);
    }

    public List<pj1> T5() {
        return Collections.unmodifiableList(u2);
    }

    public List<kv1> T6() {
        return Collections.unmodifiableList(D2);
    }

    /**
     * Field U, an ay1 list, is exposed by j7(). Iterating this view while records are added to the
     * backing field typically throws ConcurrentModificationException, because the view's iterator
     * reads through to the ArrayList's fail-fast iterator.
     */
    public List<ra_2> U() {
        return Collections.unmodifiableList(G);
    }

    public List<eq_2> U0() {
        return Collections.unmodifiableList(z);
    }

    public List<r50> U1() {
        return Collections.unmodifiableList(m1);
    }

    public List<lh0> U2() {
        return Collections.unmodifiableList(t1);
    }

    public List<by0> U3() {
        return Collections.unmodifiableList(j1);
    }

    public List<l91> U4() {
        return Collections.unmodifiableList(E4);
    }

    public List<dk1> U5() {
        return Collections.unmodifiableList(Z);
    }

    public List<mv1> U6() {
        return Collections.unmodifiableList(Y3);
    }

    /**
     * Field V, a bv0 list, is exposed by K3().
     */
    public List<ta_2> V() {
        return Collections.unmodifiableList(Q);
    }

    public List<jq_2> V0() {
        return Collections.unmodifiableList(y);
    }

    public List<h60> V1() {
        return Collections.unmodifiableList(P);
    }

    public List<sh0> V2() {
        return Collections.unmodifiableList(R3);
    }

    public List<ly0> V3() {
        return Collections.unmodifiableList(z1);
    }

    public List<x91> V4() {
        return Collections.unmodifiableList(e2);
    }

    public List<fk1> V5() {
        return Collections.unmodifiableList(H5);
    }

    public List<ov1> V6() {
        return Collections.unmodifiableList(B2);
    }

    /**
     * Field W, a qu0 list, is exposed by H3().
     */
    public List<xa_2> W() {
        return Collections.unmodifiableList(L);
    }

    public List<ir_2> W0() {
        return Collections.unmodifiableList(a6);
    }

    public List<t70> W1() {
        return Collections.unmodifiableList(F3);
    }

    public List<vh0> W2() {
        return Collections.unmodifiableList(Q3);
    }

    public List<ny0> W3() {
        return Collections.unmodifiableList(A1);
    }

    public List<z91> W4() {
        return Collections.unmodifiableList(g2);
    }

    public List<mk1> W5() {
        return Collections.unmodifiableList(B6);
    }

    public List<qv1> W6() {
        return Collections.unmodifiableList(H2);
    }

    /**
     * Field X, an mx1 list, is exposed by d7().
     */
    public List<za_2> X() {
        return Collections.unmodifiableList(M);
    }

    public List<us_2> X0() {
        return Collections.unmodifiableList(w0);
    }

    public List<a80> X1() {
        return Collections.unmodifiableList(n2);
    }

    public List<ti0> X2() {
        return Collections.unmodifiableList(U4);
    }

    public List<ry0> X3() {
        return Collections.unmodifiableList(D7);
    }

    public List<da1> X4() {
        return Collections.unmodifiableList(n6);
    }

    public List<ok1> X5() {
        return Collections.unmodifiableList(z6);
    }

    public List<sv1> X6() {
        return Collections.unmodifiableList(E2);
    }

    /**
     * Field Y, a b22 list, is exposed by E7().
     */
    public List<bb_2> Y() {
        return Collections.unmodifiableList(N);
    }

    public List<ys_2> Y0() {
        return Collections.unmodifiableList(x0);
    }

    public List<e80> Y1() {
        return Collections.unmodifiableList(m2);
    }

    public List<vi0> Y2() {
        return Collections.unmodifiableList(T4);
    }

    public List<ty0> Y3() {
        return Collections.unmodifiableList(D0);
    }

    public List<ra1> Y4() {
        return Collections.unmodifiableList(w2);
    }

    public List<rk1> Y5() {
        return Collections.unmodifiableList(A6);
    }

    public List<vv1> Y6() {
        return Collections.unmodifiableList(L6);
    }

    /**
     * Field Z, a dk1 list, is exposed by U5().
     */
    public List<ib_2> Z() {
        return Collections.unmodifiableList(Y4);
    }

    public List<bt_2> Z0() {
        return Collections.unmodifiableList(y0);
    }

    public List<k80> Z1() {
        return Collections.unmodifiableList(l2);
    }

    public List<aj0> Z2() {
        return Collections.unmodifiableList(l);
    }

    public List<oz0> Z3() {
        return Collections.unmodifiableList(F5);
    }

    public List<ta1> Z4() {
        return Collections.unmodifiableList(V3);
    }

    public List<vk1> Z5() {
        return Collections.unmodifiableList(g4);
    }

    /**
     * Serves the single-letter field A. The field named Z6, a yy list, is exposed by F1().
     */
    public List<ax1> Z6() {
        return Collections.unmodifiableList(A);
    }

    /**
     * Reads t5 rather than field a. Two calls return two distinct wrapper objects, so == between
     * them is false, yet equals is true because the view passes equals and hashCode through to the
     * backing list.
     */
    public List<x_2> a() {
        return Collections.unmodifiableList(t5);
    }

    public List<kb_2> a0() {
        return Collections.unmodifiableList(X4);
    }

    public List<ft_2> a1() {
        return Collections.unmodifiableList(z0);
    }

    public List<p80> a2() {
        return Collections.unmodifiableList(o2);
    }

    public List<cj0> a3() {
        return Collections.unmodifiableList(x1);
    }

    public List<sz0> a4() {
        return Collections.unmodifiableList(j3);
    }

    public List<va1> a5() {
        return Collections.unmodifiableList(C);
    }

    public List<xk1> a6() {
        return Collections.unmodifiableList(f4);
    }

    /**
     * The field named a7 holds az records and is exposed by G1().
     */
    public List<gx1> a7() {
        return Collections.unmodifiableList(i5);
    }

    /**
     * Field b, a yz list, is exposed by N1().
     */
    public List<v0_2> b() {
        return Collections.unmodifiableList(e4);
    }

    public List<xb_2> b0() {
        return Collections.unmodifiableList(k2);
    }

    public List<jt_2> b1() {
        return Collections.unmodifiableList(v0);
    }

    public List<s80> b2() {
        return Collections.unmodifiableList(L2);
    }

    public List<wj0> b3() {
        return Collections.unmodifiableList(J0);
    }

    public List<zz0> b4() {
        return Collections.unmodifiableList(I2);
    }

    public List<za1> b5() {
        return Collections.unmodifiableList(S6);
    }

    public List<bl1> b6() {
        return Collections.unmodifiableList(k3);
    }

    /**
     * The field named b7 holds fr1 records and is exposed by v6().
     */
    public List<ix1> b7() {
        return Collections.unmodifiableList(g5);
    }

    /**
     * Field c, an o00 list, is exposed by Q1().
     */
    public List<x0_2> c() {
        return Collections.unmodifiableList(e5);
    }

    public List<hc_2> c0() {
        return Collections.unmodifiableList(R6);
    }

    public List<lt_2> c1() {
        return Collections.unmodifiableList(l5);
    }

    public List<a90> c2() {
        return Collections.unmodifiableList(b6);
    }

    public List<sk0> c3() {
        return Collections.unmodifiableList(K0);
    }

    public List<b01> c4() {
        return Collections.unmodifiableList(J2);
    }

    public List<eb1> c5() {
        return Collections.unmodifiableList(Z1);
    }

    public List<ol1> c6() {
        return Collections.unmodifiableList(b5);
    }

    /**
     * The field named c7 holds hr1 records and is exposed by w6().
     */
    public List<kx1> c7() {
        return Collections.unmodifiableList(h5);
    }

    /**
     * Field d, a dr1 list, is exposed by u6().
     */
    public List<z0_2> d() {
        return Collections.unmodifiableList(w4);
    }

    public List<oc_2> d0() {
        return Collections.unmodifiableList(Q6);
    }

    public List<ut_2> d1() {
        return Collections.unmodifiableList(V4);
    }

    public List<c90> d2() {
        return Collections.unmodifiableList(c6);
    }

    public List<vk0> d3() {
        return Collections.unmodifiableList(F);
    }

    public List<j01> d4() {
        return Collections.unmodifiableList(T2);
    }

    public List<gb1> d5() {
        return Collections.unmodifiableList(V1);
    }

    public List<ql1> d6() {
        return Collections.unmodifiableList(a5);
    }

    /**
     * Wraps the single-letter field X. The field named d7, a p41 list, is exposed by A4().
     */
    public List<mx1> d7() {
        return Collections.unmodifiableList(X);
    }

    /**
     * Field e, an sy list, is exposed by C1().
     */
    public List<b1_2> e() {
        return Collections.unmodifiableList(d5);
    }

    public List<tc_2> e0() {
        return Collections.unmodifiableList(b3);
    }

    public List<wt_2> e1() {
        return Collections.unmodifiableList(r5);
    }

    public List<e90> e2() {
        return Collections.unmodifiableList(Z5);
    }

    public List<vl0> e3() {
        return Collections.unmodifiableList(q5);
    }

    public List<t01> e4() {
        return Collections.unmodifiableList(A0);
    }

    public List<ib1> e5() {
        return Collections.unmodifiableList(Y1);
    }

    public List<sl1> e6() {
        return Collections.unmodifiableList(Z4);
    }

    /**
     * The field named e7 holds y31 records and is exposed by s4().
     */
    public List<ox1> e7() {
        return Collections.unmodifiableList(I4);
    }

    /**
     * Field f, a gz list, is exposed by J1().
     */
    public List<d1_2> f() {
        return Collections.unmodifiableList(c5);
    }

    public List<cd_2> f0() {
        return Collections.unmodifiableList(p4);
    }

    public List<zt_2> f1() {
        return Collections.unmodifiableList(f5);
    }

    public List<g90> f2() {
        return Collections.unmodifiableList(Y5);
    }

    public List<jm0> f3() {
        return Collections.unmodifiableList(h2);
    }

    public List<w01> f4() {
        return Collections.unmodifiableList(J1);
    }

    public List<lb1> f5() {
        return Collections.unmodifiableList(W1);
    }

    public List<yl1> f6() {
        return Collections.unmodifiableList(c3);
    }

    public List<rx1> f7() {
        return Collections.unmodifiableList(r4);
    }

    /**
     * Field g, a cz list, is exposed by H1().
     */
    public List<f1_2> g() {
        return Collections.unmodifiableList(v4);
    }

    public List<ed_2> g0() {
        return Collections.unmodifiableList(F4);
    }

    public List<bu_2> g1() {
        return Collections.unmodifiableList(W4);
    }

    public List<j90> g2() {
        return Collections.unmodifiableList(F0);
    }

    public List<vo0> g3() {
        return Collections.unmodifiableList(g1);
    }

    public List<y01> g4() {
        return Collections.unmodifiableList(K1);
    }

    public List<pb1> g5() {
        return Collections.unmodifiableList(X1);
    }

    public List<bm1> g6() {
        return Collections.unmodifiableList(S3);
    }

    public List<tx1> g7() {
        return Collections.unmodifiableList(m4);
    }

    /**
     * Field h, a uy list, is exposed by D1().
     */
    public List<h1_2> h() {
        return Collections.unmodifiableList(f1);
    }

    public List<gd_2> h0() {
        return Collections.unmodifiableList(o4);
    }

    public List<hu_2> h1() {
        return Collections.unmodifiableList(v6);
    }

    public List<y90> h2() {
        return Collections.unmodifiableList(X2);
    }

    public List<xo0> h3() {
        return Collections.unmodifiableList(d3);
    }

    public List<b11> h4() {
        return Collections.unmodifiableList(U5);
    }

    public List<ac1> h5() {
        return Collections.unmodifiableList(J);
    }

    public List<gm1> h6() {
        return Collections.unmodifiableList(M0);
    }

    public List<wx1> h7() {
        return Collections.unmodifiableList(H4);
    }

    /**
     * Field i, a wy list, is exposed by E1().
     */
    public List<x1_2> i() {
        return Collections.unmodifiableList(A4);
    }

    public List<id_2> i0() {
        return Collections.unmodifiableList(y4);
    }

    public List<tu_2> i1() {
        return Collections.unmodifiableList(P3);
    }

    public List<ga0> i2() {
        return Collections.unmodifiableList(W2);
    }

    public List<ep0> i3() {
        return Collections.unmodifiableList(O6);
    }

    public List<e11> i4() {
        return Collections.unmodifiableList(d0);
    }

    public List<uc1> i5() {
        return Collections.unmodifiableList(s2);
    }

    public List<jm1> i6() {
        return Collections.unmodifiableList(I6);
    }

    public List<yx1> i7() {
        return Collections.unmodifiableList(J4);
    }

    /**
     * Field j, an ez list, is exposed by I1().
     */
    public List<d2_2> j() {
        return Collections.unmodifiableList(G0);
    }

    public List<kd_2> j0() {
        return Collections.unmodifiableList(u4);
    }

    public List<av_2> j1() {
        return Collections.unmodifiableList(I1);
    }

    public List<ka0> j2() {
        return Collections.unmodifiableList(a1);
    }

    public List<hp0> j3() {
        return Collections.unmodifiableList(n0);
    }

    public List<h11> j4() {
        return Collections.unmodifiableList(V0);
    }

    public List<wc1> j5() {
        return Collections.unmodifiableList(I0);
    }

    public List<lm1> j6() {
        return Collections.unmodifiableList(H6);
    }

    public List<ay1> j7() {
        return Collections.unmodifiableList(U);
    }

    /**
     * Field k, a qy list, is exposed by B1().
     */
    public List<f2_2> k() {
        return Collections.unmodifiableList(E);
    }

    public List<md_2> k0() {
        return Collections.unmodifiableList(t4);
    }

    public List<cv_2> k1() {
        return Collections.unmodifiableList(G1);
    }

    public List<na0> k2() {
        return Collections.unmodifiableList(Z0);
    }

    public List<jp0> k3() {
        return Collections.unmodifiableList(m0);
    }

    public List<q11> k4() {
        return Collections.unmodifiableList(o0);
    }

    public List<yc1> k5() {
        return Collections.unmodifiableList(t2);
    }

    public List<ym1> k6() {
        return Collections.unmodifiableList(z4);
    }

    public List<fy1> k7() {
        return Collections.unmodifiableList(s1);
    }

    /**
     * Field l, an aj0 list, is exposed by Z2().
     */
    public List<n2_2> l() {
        return Collections.unmodifiableList(m3);
    }

    public List<oe_2> l0() {
        return Collections.unmodifiableList(c0);
    }

    public List<ev_2> l1() {
        return Collections.unmodifiableList(H1);
    }

    public List<pa0> l2() {
        return Collections.unmodifiableList(b1);
    }

    public List<np0> l3() {
        return Collections.unmodifiableList(l6);
    }

    public List<z21> l4() {
        return Collections.unmodifiableList(K2);
    }

    public List<dd1> l5() {
        return Collections.unmodifiableList(w1);
    }

    public List<en1> l6() {
        return Collections.unmodifiableList(M2);
    }

    public List<hy1> l7() {
        return Collections.unmodifiableList(r1);
    }

    /**
     * Field m, a bc0 list, is exposed by u2().
     */
    public List<g3_2> m() {
        return Collections.unmodifiableList(W6);
    }

    public List<se_2> m0() {
        return Collections.unmodifiableList(Y2);
    }

    public List<hv_2> m1() {
        return Collections.unmodifiableList(j6);
    }

    public List<ta0> m2() {
        return Collections.unmodifiableList(Q5);
    }

    public List<tp0> m3() {
        return Collections.unmodifiableList(e3);
    }

    public List<i31> m4() {
        return Collections.unmodifiableList(U6);
    }

    public List<fd1> m5() {
        return Collections.unmodifiableList(y1);
    }

    public List<gn1> m6() {
        return Collections.unmodifiableList(N2);
    }

    public List<jy1> m7() {
        return Collections.unmodifiableList(k1);
    }

    /**
     * Field n, an aw_2 list, is exposed by r1().
     */
    public List<i3_2> n() {
        return Collections.unmodifiableList(V6);
    }

    public List<we_2> n0() {
        return Collections.unmodifiableList(d1);
    }

    public List<jv_2> n1() {
        return Collections.unmodifiableList(i6);
    }

    public List<va0> n2() {
        return Collections.unmodifiableList(Q1);
    }

    public List<zp0> n3() {
        return Collections.unmodifiableList(T5);
    }

    public List<k31> n4() {
        return Collections.unmodifiableList(k6);
    }

    public List<id1> n5() {
        return Collections.unmodifiableList(E0);
    }

    public List<up1> n6() {
        return Collections.unmodifiableList(D5);
    }

    public List<ly1> n7() {
        return Collections.unmodifiableList(E1);
    }

    /**
     * Field o, an xv_2 list, is exposed by q1().
     */
    public List<l3_2> o() {
        return Collections.unmodifiableList(X6);
    }

    public List<ze_2> o0() {
        return Collections.unmodifiableList(c1);
    }

    public List<lv_2> o1() {
        return Collections.unmodifiableList(h6);
    }

    public List<xa0> o2() {
        return Collections.unmodifiableList(P1);
    }

    public List<fq0> o3() {
        return Collections.unmodifiableList(G3);
    }

    public List<q31> o4() {
        return Collections.unmodifiableList(w6);
    }

    public List<we1> o5() {
        return Collections.unmodifiableList(L5);
    }

    public List<zp1> o6() {
        return Collections.unmodifiableList(W5);
    }

    public List<oy1> o7() {
        return Collections.unmodifiableList(p1);
    }

    /**
     * Field p, an nh1 list, is exposed by C5().
     */
    public List<t3_2> p() {
        return Collections.unmodifiableList(p7);
    }

    public List<cf_2> p0() {
        return Collections.unmodifiableList(v1);
    }

    public List<sv_2> p1() {
        return Collections.unmodifiableList(L3);
    }

    public List<ab0> p2() {
        return Collections.unmodifiableList(N1);
    }

    public List<hq0> p3() {
        return Collections.unmodifiableList(R4);
    }

    public List<s31> p4() {
        return Collections.unmodifiableList(f7);
    }

    public List<ye1> p5() {
        return Collections.unmodifiableList(V2);
    }

    public List<bq1> p6() {
        return Collections.unmodifiableList(S5);
    }

    public List<ty1> p7() {
        return Collections.unmodifiableList(S);
    }

    /**
     * Field q, a yf1 list, is exposed by t5().
     */
    public List<v3_2> q() {
        return Collections.unmodifiableList(r7);
    }

    public List<ef_2> q0() {
        return Collections.unmodifiableList(r);
    }

    public List<xv_2> q1() {
        return Collections.unmodifiableList(o);
    }

    public List<eb0> q2() {
        return Collections.unmodifiableList(R2);
    }

    public List<kq0> q3() {
        return Collections.unmodifiableList(x);
    }

    public List<u31> q4() {
        return Collections.unmodifiableList(k7);
    }

    public List<df1> q5() {
        return Collections.unmodifiableList(M5);
    }

    public List<iq1> q6() {
        return Collections.unmodifiableList(x4);
    }

    public List<vy1> q7() {
        return Collections.unmodifiableList(q1);
    }

    /**
     * Field r, an ef_2 list, is exposed by q0().
     */
    public List<x3_2> r() {
        return Collections.unmodifiableList(s7);
    }

    public List<of_2> r0() {
        return Collections.unmodifiableList(m5);
    }

    public List<aw_2> r1() {
        return Collections.unmodifiableList(n);
    }

    public List<ib0> r2() {
        return Collections.unmodifiableList(K5);
    }

    public List<mq0> r3() {
        return Collections.unmodifiableList(w);
    }

    public List<w31> r4() {
        return Collections.unmodifiableList(j7);
    }

    public List<rf1> r5() {
        return Collections.unmodifiableList(N6);
    }

    public List<sq1> r6() {
        return Collections.unmodifiableList(i1);
    }

    public List<zy1> r7() {
        return Collections.unmodifiableList(C7);
    }

    /**
     * Field s, a wz list, is exposed by M1().
     */
    public List<z3_2> s() {
        return Collections.unmodifiableList(q7);
    }

    public List<qf_2> s0() {
        return Collections.unmodifiableList(n5);
    }

    public List<lw_2> s1() {
        return Collections.unmodifiableList(C5);
    }

    public List<kb0> s2() {
        return Collections.unmodifiableList(e1);
    }

    public List<tq0> s3() {
        return Collections.unmodifiableList(t);
    }

    public List<y31> s4() {
        return Collections.unmodifiableList(e7);
    }

    public List<tf1> s5() {
        return Collections.unmodifiableList(M6);
    }

    public List<uq1> s6() {
        return Collections.unmodifiableList(R);
    }

    public List<bz1> s7() {
        return Collections.unmodifiableList(G5);
    }

    /**
     * Following names from getter to field never lines them up. t() reads field T, T() reads A2,
     * A2() reads W3, and W3() reads A1, each step landing on a different name. Field t, a tq0
     * list, is exposed by s3().
     */
    public List<k4_2> t() {
        return Collections.unmodifiableList(T);
    }

    public List<bg_2> t0() {
        return Collections.unmodifiableList(O5);
    }

    public List<ow_2> t1() {
        return Collections.unmodifiableList(N0);
    }

    public List<xb0> t2() {
        return Collections.unmodifiableList(p5);
    }

    public List<sr0> t3() {
        return Collections.unmodifiableList(e0);
    }

    public List<a41> t4() {
        return Collections.unmodifiableList(x7);
    }

    public List<yf1> t5() {
        return Collections.unmodifiableList(q);
    }

    public List<ar1> t6() {
        return Collections.unmodifiableList(T6);
    }

    public List<iz1> t7() {
        return Collections.unmodifiableList(K);
    }

    /**
     * Field u, an lz list, is exposed by K1().
     */
    public List<r4_2> u() {
        return Collections.unmodifiableList(y6);
    }

    public List<dg_2> u0() {
        return Collections.unmodifiableList(N5);
    }

    public List<ww_2> u1() {
        return Collections.unmodifiableList(O4);
    }

    public List<bc0> u2() {
        return Collections.unmodifiableList(m);
    }

    public List<vr0> u3() {
        return Collections.unmodifiableList(i3);
    }

    public List<c41> u4() {
        return Collections.unmodifiableList(A7);
    }

    public List<eg1> u5() {
        return Collections.unmodifiableList(q6);
    }

    public List<dr1> u6() {
        return Collections.unmodifiableList(d);
    }

    public List<mz1> u7() {
        return Collections.unmodifiableList(X0);
    }

    /**
     * Field v, an f00 list, is exposed by O1().
     */
    public List<k5_2> v() {
        return Collections.unmodifiableList(a4);
    }

    public List<ng_2> v0() {
        return Collections.unmodifiableList(F1);
    }

    public List<yw_2> v1() {
        return Collections.unmodifiableList(N4);
    }

    public List<hc0> v2() {
        return Collections.unmodifiableList(x5);
    }

    public List<xr0> v3() {
        return Collections.unmodifiableList(r0);
    }

    public List<f41> v4() {
        return Collections.unmodifiableList(g7);
    }

    public List<jg1> v5() {
        return Collections.unmodifiableList(J3);
    }

    public List<fr1> v6() {
        return Collections.unmodifiableList(b7);
    }

    public List<oz1> v7() {
        return Collections.unmodifiableList(W0);
    }

    /**
     * Field w, an mq0 list, is exposed by r3().
     */
    public List<n5_2> w() {
        return Collections.unmodifiableList(X5);
    }

    public List<vg_2> w0() {
        return Collections.unmodifiableList(O2);
    }

    public List<gx_2> w1() {
        return Collections.unmodifiableList(M4);
    }

    public List<pc0> w2() {
        return Collections.unmodifiableList(x6);
    }

    public List<fs0> w3() {
        return Collections.unmodifiableList(v2);
    }

    public List<h41> w4() {
        return Collections.unmodifiableList(l7);
    }

    public List<og1> w5() {
        return Collections.unmodifiableList(r6);
    }

    public List<hr1> w6() {
        return Collections.unmodifiableList(c7);
    }

    public List<wz1> w7() {
        return Collections.unmodifiableList(j2);
    }

    /**
     * Field x, a kq0 list, is exposed by q3().
     */
    public List<p5_2> x() {
        return Collections.unmodifiableList(b4);
    }

    public List<xg_2> x0() {
        return Collections.unmodifiableList(V5);
    }

    public List<ix_2> x1() {
        return Collections.unmodifiableList(o6);
    }

    /**
     * The getter and the rc0 field it wraps share the name x2.
     */
    public List<rc0> x2() {
        return Collections.unmodifiableList(x2);
    }

    public List<hs0> x3() {
        return Collections.unmodifiableList(r2);
    }

    public List<j41> x4() {
        return Collections.unmodifiableList(y7);
    }

    public List<qg1> x5() {
        return Collections.unmodifiableList(s6);
    }

    public List<pr1> x6() {
        return Collections.unmodifiableList(i2);
    }

    public List<g02> x7() {
        return Collections.unmodifiableList(Q4);
    }

    /**
     * Field y, a jq_2 list, is exposed by V0().
     */
    public List<s5_2> y() {
        return Collections.unmodifiableList(c4);
    }

    public List<sh_2> y0() {
        return Collections.unmodifiableList(H0);
    }

    public List<lx_2> y1() {
        return Collections.unmodifiableList(f6);
    }

    public List<xc0> y2() {
        return Collections.unmodifiableList(a0);
    }

    public List<js0> y3() {
        return Collections.unmodifiableList(p2);
    }

    public List<l41> y4() {
        return Collections.unmodifiableList(z7);
    }

    public List<sg1> y5() {
        return Collections.unmodifiableList(K3);
    }

    public List<vr1> y6() {
        return Collections.unmodifiableList(O1);
    }

    public List<i02> y7() {
        return Collections.unmodifiableList(L4);
    }

    /**
     * Field z, an eq_2 list, is exposed by U0().
     */
    public List<u5_2> z() {
        return Collections.unmodifiableList(K4);
    }

    public List<mi_2> z0() {
        return Collections.unmodifiableList(s0);
    }

    public List<nx_2> z1() {
        return Collections.unmodifiableList(d2);
    }

    public List<ad0> z2() {
        return Collections.unmodifiableList(y2);
    }

    public List<ls0> z3() {
        return Collections.unmodifiableList(q2);
    }

    public List<n41> z4() {
        return Collections.unmodifiableList(t7);
    }

    public List<vg1> z5() {
        return Collections.unmodifiableList(t6);
    }

    public List<zr1> z6() {
        return Collections.unmodifiableList(h3);
    }

    /**
     * Last getter in name order. It wraps P4, a k02 list, while the field named z7 holds l41
     * records and is exposed by y4(). A subList taken from any of these views is itself
     * unmodifiable and, like the view, tracks the backing list.
     */
    public List<k02> z7() {
        return Collections.unmodifiableList(P4);
    }
}
