// The logging message types that SdkBootstrap.registerEncoders registers, each with its encoder
// (a = the encoder's one instance). The messages carry no fields that any code sets or reads, so
// each encoder writes nothing for them.
package app.maps

import app.encoding.BinderAction

/**
 * qa_2 is final: not declared open.
 */
class qa_2
/**
 * Java reads t5_2.a as a static field.
 */
class t5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = t5_2() } }
/**
 * fd gets only a public no-argument constructor.
 */
class fd
/**
 * Private constructor: l8_2.a is the only l8_2.
 */
class l8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = l8_2() } }
/**
 * ra_2 instances compare by identity only.
 */
class ra_2
/**
 * encode accepts null value and context without failing.
 */
class u5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = u5_2() } }
/**
 * Nothing can subclass ua_2; it is not open.
 */
class ua_2
/**
 * w5_2.a is created when w5_2 is initialized.
 */
class w5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = w5_2() } }
/**
 * sa_2 has no body, hence no state.
 */
class sa_2
/**
 * encode reads neither parameter, so any type passes.
 */
class v5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = v5_2() } }
/**
 * ta_2 inherits equals and hashCode from Object.
 */
class ta_2
/**
 * encode leaves context untouched and returns Unit.
 */
class x5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = x5_2() } }
/**
 * o9_2 is final: not declared open.
 */
class o9_2
/**
 * Outside code must use r4_2.a; construction is private.
 */
class r4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = r4_2() } }
/**
 * n9_2 gets only a public no-argument constructor.
 */
class n9_2
/**
 * q4_2.a holds no state, so callers can share it.
 */
class q4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = q4_2() } }
/**
 * da_2 instances compare by identity only.
 */
class da_2
/**
 * Java reads i5_2.a as a static field.
 */
class i5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = i5_2() } }
/**
 * Nothing can subclass yc; it is not open.
 */
class yc
/**
 * Private constructor: b8_2.a is the only b8_2.
 */
class b8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = b8_2() } }
/**
 * m9_2 has no body, hence no state.
 */
class m9_2
/**
 * encode accepts null value and context without failing.
 */
class p4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = p4_2() } }
/**
 * l9_2 inherits equals and hashCode from Object.
 */
class l9_2
/**
 * o4_2.a is created when o4_2 is initialized.
 */
class o4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = o4_2() } }
/**
 * pb_2 is final: not declared open.
 */
class pb_2
/**
 * encode reads neither parameter, so any type passes.
 */
class s6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = s6_2() } }
/**
 * ae gets only a public no-argument constructor.
 */
class ae
/**
 * encode leaves context untouched and returns Unit.
 */
class b5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = b5_2() } }
/**
 * z9_2 instances compare by identity only.
 */
class z9_2
/**
 * Outside code must use e5_2.a; construction is private.
 */
class e5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = e5_2() } }
/**
 * Nothing can subclass w9_2; it is not open.
 */
class w9_2
/**
 * a5_2.a holds no state, so callers can share it.
 */
class a5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = a5_2() } }
/**
 * qb_2 has no body, hence no state.
 */
class qb_2
/**
 * Java reads t6_2.a as a static field.
 */
class t6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = t6_2() } }
/**
 * vc inherits equals and hashCode from Object.
 */
class vc
/**
 * Private constructor: y7_2.a is the only y7_2.
 */
class y7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = y7_2() } }
/**
 * wc is final: not declared open.
 */
class wc
/**
 * encode accepts null value and context without failing.
 */
class z7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = z7_2() } }
/**
 * uc gets only a public no-argument constructor.
 */
class uc
/**
 * x7.a is created when x7 is initialized.
 */
class x7 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = x7() } }
/**
 * ab_2 instances compare by identity only.
 */
class ab_2
/**
 * encode reads neither parameter, so any type passes.
 */
class d6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = d6_2() } }
/**
 * Nothing can subclass zd; it is not open.
 */
class zd
/**
 * encode leaves context untouched and returns Unit.
 */
class y3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = y3_2() } }
/**
 * bb_2 has no body, hence no state.
 */
class bb_2
/**
 * Outside code must use e6_2.a; construction is private.
 */
class e6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = e6_2() } }
/**
 * yb_2 inherits equals and hashCode from Object.
 */
class yb_2
/**
 * b7_2.a holds no state, so callers can share it.
 */
class b7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = b7_2() } }
/**
 * bc_2 is final: not declared open.
 */
class bc_2
/**
 * Java reads e7_2.a as a static field.
 */
class e7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = e7_2() } }
/**
 * ac_2 gets only a public no-argument constructor.
 */
class ac_2
/**
 * Private constructor: d7_2.a is the only d7_2.
 */
class d7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = d7_2() } }
/**
 * zb_2 instances compare by identity only.
 */
class zb_2
/**
 * encode accepts null value and context without failing.
 */
class c7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = c7_2() } }
/**
 * Nothing can subclass kc; it is not open.
 */
class kc
/**
 * n7_2.a is created when n7_2 is initialized.
 */
class n7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = n7_2() } }
/**
 * lc has no body, hence no state.
 */
class lc
/**
 * encode reads neither parameter, so any type passes.
 */
class o7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = o7_2() } }
/**
 * nc inherits equals and hashCode from Object.
 */
class nc
/**
 * encode leaves context untouched and returns Unit.
 */
class q7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = q7_2() } }
/**
 * mc is final: not declared open.
 */
class mc
/**
 * Outside code must use p7.a; construction is private.
 */
class p7 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = p7() } }
/**
 * xa_2 gets only a public no-argument constructor.
 */
class xa_2
/**
 * c6_2.a holds no state, so callers can share it.
 */
class c6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = c6_2() } }
/**
 * oc instances compare by identity only.
 */
class oc
/**
 * Java reads r7_2.a as a static field.
 */
class r7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = r7_2() } }
/**
 * Nothing can subclass pc; it is not open.
 */
class pc
/**
 * Private constructor: s7_2.a is the only s7_2.
 */
class s7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = s7_2() } }
/**
 * qc has no body, hence no state.
 */
class qc
/**
 * encode accepts null value and context without failing.
 */
class t7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = t7_2() } }
/**
 * rc inherits equals and hashCode from Object.
 */
class rc
/**
 * u7_2.a is created when u7_2 is initialized.
 */
class u7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = u7_2() } }
/**
 * tc is final: not declared open.
 */
class tc
/**
 * encode reads neither parameter, so any type passes.
 */
class v7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = v7_2() } }
/**
 * sc gets only a public no-argument constructor.
 */
class sc
/**
 * encode leaves context untouched and returns Unit.
 */
class w7 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = w7() } }
/**
 * jc instances compare by identity only.
 */
class jc
/**
 * Outside code must use j7_2.a; construction is private.
 */
class j7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = j7_2() } }
/**
 * Nothing can subclass ha_2; it is not open.
 */
class ha_2
/**
 * n5_2.a holds no state, so callers can share it.
 */
class n5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = n5_2() } }
/**
 * hc has no body, hence no state.
 */
class hc
/**
 * Java reads l7_2.a as a static field.
 */
class l7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = l7_2() } }
/**
 * gc inherits equals and hashCode from Object.
 */
class gc
/**
 * Private constructor: k7_2.a is the only k7_2.
 */
class k7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = k7_2() } }
/**
 * ic is final: not declared open.
 */
class ic
/**
 * encode accepts null value and context without failing.
 */
class m7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = m7_2() } }
/**
 * xc gets only a public no-argument constructor.
 */
class xc
/**
 * a8_2.a is created when a8_2 is initialized.
 */
class a8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = a8_2() } }
/**
 * ld instances compare by identity only.
 */
class ld
/**
 * encode reads neither parameter, so any type passes.
 */
class r8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = r8_2() } }
/**
 * Nothing can subclass a9_2; it is not open.
 */
class a9_2
/**
 * encode leaves context untouched and returns Unit.
 */
class d4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = d4_2() } }
/**
 * y8_2 has no body, hence no state.
 */
class y8_2
/**
 * Outside code must use b4_2.a; construction is private.
 */
class b4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = b4_2() } }
/**
 * x8_2 inherits equals and hashCode from Object.
 */
class x8_2
/**
 * a4_2.a holds no state, so callers can share it.
 */
class a4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = a4_2() } }
/**
 * z8_2 is final: not declared open.
 */
class z8_2
/**
 * Java reads c4_2.a as a static field.
 */
class c4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = c4_2() } }
/**
 * c9_2 gets only a public no-argument constructor.
 */
class c9_2
/**
 * Private constructor: f4_2.a is the only f4_2.
 */
class f4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = f4_2() } }
/**
 * b9_2 instances compare by identity only.
 */
class b9_2
/**
 * encode accepts null value and context without failing.
 */
class e4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = e4_2() } }
/**
 * Nothing can subclass d9_2; it is not open.
 */
class d9_2
/**
 * g4_2.a is created when g4_2 is initialized.
 */
class g4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = g4_2() } }
/**
 * e9_2 has no body, hence no state.
 */
class e9_2
/**
 * encode reads neither parameter, so any type passes.
 */
class h4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = h4_2() } }
/**
 * f9_2 inherits equals and hashCode from Object.
 */
class f9_2
/**
 * encode leaves context untouched and returns Unit.
 */
class i4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = i4_2() } }
/**
 * g9_2 is final: not declared open.
 */
class g9_2
/**
 * Outside code must use j4_2.a; construction is private.
 */
class j4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = j4_2() } }
/**
 * h9_2 gets only a public no-argument constructor.
 */
class h9_2
/**
 * k4_2.a holds no state, so callers can share it.
 */
class k4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = k4_2() } }
/**
 * j2_2 instances compare by identity only.
 */
class j2_2
/**
 * Java reads u3_2.a as a static field.
 */
class u3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = u3_2() } }
/**
 * Nothing can subclass l2_2; it is not open.
 */
class l2_2
/**
 * Private constructor: w3_2.a is the only w3_2.
 */
class w3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = w3_2() } }
/**
 * k2_2 has no body, hence no state.
 */
class k2_2
/**
 * encode accepts null value and context without failing.
 */
class v3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = v3_2() } }
/**
 * fa_2 inherits equals and hashCode from Object.
 */
class fa_2
/**
 * l5_2.a is created when l5_2 is initialized.
 */
class l5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = l5_2() } }
/**
 * p9_2 is final: not declared open.
 */
class p9_2
/**
 * encode reads neither parameter, so any type passes.
 */
class s4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = s4_2() } }
/**
 * e1_2 gets only a public no-argument constructor.
 */
class e1_2
/**
 * encode leaves context untouched and returns Unit.
 */
class o2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = o2_2() } }
/**
 * d1_2 instances compare by identity only.
 */
class d1_2
/**
 * Outside code must use p2_2.a; construction is private.
 */
class p2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = p2_2() } }
/**
 * Nothing can subclass u9_2; it is not open.
 */
class u9_2
/**
 * y4_2.a holds no state, so callers can share it.
 */
class y4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = y4_2() } }
/**
 * g1_2 has no body, hence no state.
 */
class g1_2
/**
 * Java reads q2_2.a as a static field.
 */
class q2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = q2_2() } }
/**
 * f1_2 inherits equals and hashCode from Object.
 */
class f1_2
/**
 * Private constructor: r2_2.a is the only r2_2.
 */
class r2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = r2_2() } }
/**
 * s1_2 is final: not declared open.
 */
class s1_2
/**
 * encode accepts null value and context without failing.
 */
class c3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = c3_2() } }
/**
 * r1_2 gets only a public no-argument constructor.
 */
class r1_2
/**
 * d3_2.a is created when d3_2 is initialized.
 */
class d3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = d3_2() } }
/**
 * i1_2 instances compare by identity only.
 */
class i1_2
/**
 * encode reads neither parameter, so any type passes.
 */
class s2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = s2_2() } }
/**
 * Nothing can subclass h1_2; it is not open.
 */
class h1_2
/**
 * encode leaves context untouched and returns Unit.
 */
class t2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = t2_2() } }
/**
 * y1_2 has no body, hence no state.
 */
class y1_2
/**
 * Outside code must use i3_2.a; construction is private.
 */
class i3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = i3_2() } }
/**
 * x1_2 inherits equals and hashCode from Object.
 */
class x1_2
/**
 * j3_2.a holds no state, so callers can share it.
 */
class j3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = j3_2() } }
/**
 * c2_2 is final: not declared open.
 */
class c2_2
/**
 * Java reads m3_2.a as a static field.
 */
class m3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = m3_2() } }
/**
 * b2_2 gets only a public no-argument constructor.
 */
class b2_2
/**
 * Private constructor: n3_2.a is the only n3_2.
 */
class n3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = n3_2() } }
/**
 * i2_2 instances compare by identity only.
 */
class i2_2
/**
 * encode accepts null value and context without failing.
 */
class s3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = s3_2() } }
/**
 * Nothing can subclass h2_2; it is not open.
 */
class h2_2
/**
 * t3_2.a is created when t3_2 is initialized.
 */
class t3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = t3_2() } }
/**
 * e2_2 has no body, hence no state.
 */
class e2_2
/**
 * encode reads neither parameter, so any type passes.
 */
class o3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = o3_2() } }
/**
 * d2 inherits equals and hashCode from Object.
 */
class d2
/**
 * encode leaves context untouched and returns Unit.
 */
class p3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = p3_2() } }
/**
 * g2_2 is final: not declared open.
 */
class g2_2
/**
 * Outside code must use q3_2.a; construction is private.
 */
class q3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = q3_2() } }
/**
 * f2_2 gets only a public no-argument constructor.
 */
class f2_2
/**
 * r3_2.a holds no state, so callers can share it.
 */
class r3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = r3_2() } }
/**
 * td instances compare by identity only.
 */
class td
/**
 * Java reads e8_2.a as a static field.
 */
class e8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = e8_2() } }
/**
 * Nothing can subclass md; it is not open.
 */
class md
/**
 * Private constructor: t4_2.a is the only t4_2.
 */
class t4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = t4_2() } }
/**
 * qd has no body, hence no state.
 */
class qd
/**
 * encode accepts null value and context without failing.
 */
class b6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = b6_2() } }
/**
 * pd inherits equals and hashCode from Object.
 */
class pd
/**
 * a6_2.a is created when a6_2 is initialized.
 */
class a6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = a6_2() } }
/**
 * nd is final: not declared open.
 */
class nd
/**
 * encode reads neither parameter, so any type passes.
 */
class c5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = c5_2() } }
/**
 * sd gets only a public no-argument constructor.
 */
class sd
/**
 * encode leaves context untouched and returns Unit.
 */
class d8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = d8_2() } }
/**
 * rd instances compare by identity only.
 */
class rd
/**
 * Outside code must use c8_2.a; construction is private.
 */
class c8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = c8_2() } }
/**
 * Nothing can subclass ud; it is not open.
 */
class ud
/**
 * f8_2.a holds no state, so callers can share it.
 */
class f8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = f8_2() } }
/**
 * od has no body, hence no state.
 */
class od
/**
 * Java reads j5_2.a as a static field.
 */
class j5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = j5_2() } }
/**
 * xd inherits equals and hashCode from Object.
 */
class xd
/**
 * Private constructor: t8_2.a is the only t8_2.
 */
class t8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = t8_2() } }
/**
 * wd is final: not declared open.
 */
class wd
/**
 * encode accepts null value and context without failing.
 */
class u8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = u8_2() } }
/**
 * vd gets only a public no-argument constructor.
 */
class vd
/**
 * s8_2.a is created when s8_2 is initialized.
 */
class s8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = s8_2() } }
/**
 * zc instances compare by identity only.
 */
class zc
/**
 * encode reads neither parameter, so any type passes.
 */
class g8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = g8_2() } }
/**
 * Nothing can subclass ea_2; it is not open.
 */
class ea_2
/**
 * encode leaves context untouched and returns Unit.
 */
class k5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = k5_2() } }
/**
 * ia_2 has no body, hence no state.
 */
class ia_2
/**
 * Outside code must use o5_2.a; construction is private.
 */
class o5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = o5_2() } }
/**
 * w8 inherits equals and hashCode from Object.
 */
class w8
/**
 * z3_2.a holds no state, so callers can share it.
 */
class z3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = z3_2() } }
/**
 * aa_2 is final: not declared open.
 */
class aa_2
/**
 * Java reads f5_2.a as a static field.
 */
class f5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = f5_2() } }
/**
 * ga_2 gets only a public no-argument constructor.
 */
class ga_2
/**
 * Private constructor: m5_2.a is the only m5_2.
 */
class m5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = m5_2() } }
/**
 * v9_2 instances compare by identity only.
 */
class v9_2
/**
 * encode accepts null value and context without failing.
 */
class z4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = z4_2() } }
/**
 * Nothing can subclass r9_2; it is not open.
 */
class r9_2
/**
 * v4_2.a is created when v4_2 is initialized.
 */
class v4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = v4_2() } }
/**
 * s9_2 has no body, hence no state.
 */
class s9_2
/**
 * encode reads neither parameter, so any type passes.
 */
class w4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = w4_2() } }
/**
 * q9_2 inherits equals and hashCode from Object.
 */
class q9_2
/**
 * encode leaves context untouched and returns Unit.
 */
class u4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = u4_2() } }
/**
 * t9_2 is final: not declared open.
 */
class t9_2
/**
 * Outside code must use x4_2.a; construction is private.
 */
class x4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = x4_2() } }
/**
 * wa_2 gets only a public no-argument constructor.
 */
class wa_2
/**
 * z5_2.a holds no state, so callers can share it.
 */
class z5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = z5_2() } }
/**
 * va_2 instances compare by identity only.
 */
class va_2
/**
 * Java reads y5_2.a as a static field.
 */
class y5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = y5_2() } }
/**
 * Nothing can subclass c1_2; it is not open.
 */
class c1_2
/**
 * Private constructor: n2_2.a is the only n2_2.
 */
class n2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = n2_2() } }
/**
 * id has no body, hence no state.
 */
class id
/**
 * encode accepts null value and context without failing.
 */
class o8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = o8_2() } }
/**
 * kd inherits equals and hashCode from Object.
 */
class kd
/**
 * q8_2.a is created when q8_2 is initialized.
 */
class q8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = q8_2() } }
/**
 * jd is final: not declared open.
 */
class jd
/**
 * encode reads neither parameter, so any type passes.
 */
class p8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = p8_2() } }
/**
 * v8_2 gets only a public no-argument constructor.
 */
class v8_2
/**
 * encode leaves context untouched and returns Unit.
 */
class x3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = x3_2() } }
/**
 * k9_2 instances compare by identity only.
 */
class k9_2
/**
 * Outside code must use n4_2.a; construction is private.
 */
class n4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = n4_2() } }
/**
 * Nothing can subclass j9_2; it is not open.
 */
class j9_2
/**
 * m4_2.a holds no state, so callers can share it.
 */
class m4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = m4_2() } }
/**
 * i9_2 has no body, hence no state.
 */
class i9_2
/**
 * Java reads l4_2.a as a static field.
 */
class l4_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = l4_2() } }
/**
 * mb_2 inherits equals and hashCode from Object.
 */
class mb_2
/**
 * Private constructor: p6_2.a is the only p6_2.
 */
class p6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = p6_2() } }
/**
 * ob_2 is final: not declared open.
 */
class ob_2
/**
 * encode accepts null value and context without failing.
 */
class r6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = r6_2() } }
/**
 * nb_2 gets only a public no-argument constructor.
 */
class nb_2
/**
 * q6_2.a is created when q6_2 is initialized.
 */
class q6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = q6_2() } }
/**
 * q1_2 instances compare by identity only.
 */
class q1_2
/**
 * encode reads neither parameter, so any type passes.
 */
class a3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = a3_2() } }
/**
 * Nothing can subclass p1_2; it is not open.
 */
class p1_2
/**
 * encode leaves context untouched and returns Unit.
 */
class b3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = b3_2() } }
/**
 * rb_2 has no body, hence no state.
 */
class rb_2
/**
 * Outside code must use u6_2.a; construction is private.
 */
class u6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = u6_2() } }
/**
 * ub_2 inherits equals and hashCode from Object.
 */
class ub_2
/**
 * x6_2.a holds no state, so callers can share it.
 */
class x6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = x6_2() } }
/**
 * sb_2 is final: not declared open.
 */
class sb_2
/**
 * Java reads v6_2.a as a static field.
 */
class v6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = v6_2() } }
/**
 * tb_2 gets only a public no-argument constructor.
 */
class tb_2
/**
 * Private constructor: w6_2.a is the only w6_2.
 */
class w6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = w6_2() } }
/**
 * u1_2 instances compare by identity only.
 */
class u1_2
/**
 * encode accepts null value and context without failing.
 */
class e3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = e3_2() } }
/**
 * Nothing can subclass t1_2; it is not open.
 */
class t1_2
/**
 * f3_2.a is created when f3_2 is initialized.
 */
class f3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = f3_2() } }
/**
 * dd has no body, hence no state.
 */
class dd
/**
 * encode reads neither parameter, so any type passes.
 */
class k8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = k8_2() } }
/**
 * cd inherits equals and hashCode from Object.
 */
class cd
/**
 * encode leaves context untouched and returns Unit.
 */
class j8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = j8_2() } }
/**
 * gd is final: not declared open.
 */
class gd
/**
 * Outside code must use m8_2.a; construction is private.
 */
class m8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = m8_2() } }
/**
 * hd gets only a public no-argument constructor.
 */
class hd
/**
 * n8_2.a holds no state, so callers can share it.
 */
class n8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = n8_2() } }
/**
 * cc instances compare by identity only.
 */
class cc
/**
 * Java reads f7_2.a as a static field.
 */
class f7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = f7_2() } }
/**
 * Nothing can subclass fc; it is not open.
 */
class fc
/**
 * Private constructor: i7_2.a is the only i7_2.
 */
class i7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = i7_2() } }
/**
 * dc has no body, hence no state.
 */
class dc
/**
 * encode accepts null value and context without failing.
 */
class g7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = g7_2() } }
/**
 * ec inherits equals and hashCode from Object.
 */
class ec
/**
 * h7_2.a is created when h7_2 is initialized.
 */
class h7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = h7_2() } }
/**
 * ca_2 is final: not declared open.
 */
class ca_2
/**
 * encode reads neither parameter, so any type passes.
 */
class h5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = h5_2() } }
/**
 * a2_2 gets only a public no-argument constructor.
 */
class a2_2
/**
 * encode leaves context untouched and returns Unit.
 */
class k3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = k3_2() } }
/**
 * z1_2 instances compare by identity only.
 */
class z1_2
/**
 * Outside code must use l3_2.a; construction is private.
 */
class l3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = l3_2() } }
/**
 * Nothing can subclass ba_2; it is not open.
 */
class ba_2
/**
 * g5_2.a holds no state, so callers can share it.
 */
class g5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = g5_2() } }
/**
 * x9_2 has no body, hence no state.
 */
class x9_2
/**
 * Java reads d5_2.a as a static field.
 */
class d5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = d5_2() } }
/**
 * vb_2 inherits equals and hashCode from Object.
 */
class vb_2
/**
 * Private constructor: y6_2.a is the only y6_2.
 */
class y6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = y6_2() } }
/**
 * xb_2 is final: not declared open.
 */
class xb_2
/**
 * encode accepts null value and context without failing.
 */
class a7_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = a7_2() } }
/**
 * wb_2 gets only a public no-argument constructor.
 */
class wb_2
/**
 * z6_2.a is created when z6_2 is initialized.
 */
class z6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = z6_2() } }
/**
 * w1_2 instances compare by identity only.
 */
class w1_2
/**
 * encode reads neither parameter, so any type passes.
 */
class g3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = g3_2() } }
/**
 * Nothing can subclass v1_2; it is not open.
 */
class v1_2
/**
 * encode leaves context untouched and returns Unit.
 */
class h3_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = h3_2() } }
/**
 * fb_2 has no body, hence no state.
 */
class fb_2
/**
 * Outside code must use i6_2.a; construction is private.
 */
class i6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = i6_2() } }
/**
 * gb_2 inherits equals and hashCode from Object.
 */
class gb_2
/**
 * j6_2.a holds no state, so callers can share it.
 */
class j6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = j6_2() } }
/**
 * hb_2 is final: not declared open.
 */
class hb_2
/**
 * Java reads k6_2.a as a static field.
 */
class k6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = k6_2() } }
/**
 * m1_2 gets only a public no-argument constructor.
 */
class m1_2
/**
 * Private constructor: w2_2.a is the only w2_2.
 */
class w2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = w2_2() } }
/**
 * l1_2 instances compare by identity only.
 */
class l1_2
/**
 * encode accepts null value and context without failing.
 */
class x2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = x2_2() } }
/**
 * Nothing can subclass cb_2; it is not open.
 */
class cb_2
/**
 * f6_2.a is created when f6_2 is initialized.
 */
class f6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = f6_2() } }
/**
 * db_2 has no body, hence no state.
 */
class db_2
/**
 * encode reads neither parameter, so any type passes.
 */
class g6 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = g6() } }
/**
 * eb_2 inherits equals and hashCode from Object.
 */
class eb_2
/**
 * encode leaves context untouched and returns Unit.
 */
class h6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = h6_2() } }
/**
 * k1_2 is final: not declared open.
 */
class k1_2
/**
 * Outside code must use u2_2.a; construction is private.
 */
class u2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = u2_2() } }
/**
 * j1_2 gets only a public no-argument constructor.
 */
class j1_2
/**
 * v2_2.a holds no state, so callers can share it.
 */
class v2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = v2_2() } }
/**
 * ib_2 instances compare by identity only.
 */
class ib_2
/**
 * Java reads l6_2.a as a static field.
 */
class l6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = l6_2() } }
/**
 * Nothing can subclass jb_2; it is not open.
 */
class jb_2
/**
 * Private constructor: m6_2.a is the only m6_2.
 */
class m6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = m6_2() } }
/**
 * kb_2 has no body, hence no state.
 */
class kb_2
/**
 * encode accepts null value and context without failing.
 */
class n6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = n6_2() } }
/**
 * lb_2 inherits equals and hashCode from Object.
 */
class lb_2
/**
 * o6_2.a is created when o6_2 is initialized.
 */
class o6_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = o6_2() } }
/**
 * o1_2 is final: not declared open.
 */
class o1_2
/**
 * encode reads neither parameter, so any type passes.
 */
class y2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = y2_2() } }
/**
 * n1_2 gets only a public no-argument constructor.
 */
class n1_2
/**
 * encode leaves context untouched and returns Unit.
 */
class z2_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = z2_2() } }
/**
 * bd instances compare by identity only.
 */
class bd
/**
 * Outside code must use h8_2.a; construction is private.
 */
class h8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = h8_2() } }
/**
 * Nothing can subclass ad; it is not open.
 */
class ad
/**
 * i8_2.a holds no state, so callers can share it.
 */
class i8_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = i8_2() } }
/**
 * ja_2 has no body, hence no state.
 */
class ja_2
/**
 * Java reads p5_2.a as a static field.
 */
class p5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = p5_2() } }
/**
 * la_2 inherits equals and hashCode from Object.
 */
class la_2
/**
 * Private constructor: r5_2.a is the only r5_2.
 */
class r5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = r5_2() } }
/**
 * ka_2 is final: not declared open.
 */
class ka_2
/**
 * encode accepts null value and context without failing.
 */
class q5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = q5_2() } }
/**
 * ma_2 gets only a public no-argument constructor.
 */
class ma_2
/**
 * s5_2.a is created when s5_2 is initialized.
 */
class s5_2 private constructor() : BinderAction { override fun encode(value: Any?, context: Any?) {} companion object { @JvmField val a = s5_2() } }
