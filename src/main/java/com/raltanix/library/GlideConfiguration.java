package com.raltanix.library;

import d.b.a.p.a_2;

/**
 * Declares no members, so it behaves exactly like its superclass.
 */
public class GlideConfiguration extends a_2 {
}
