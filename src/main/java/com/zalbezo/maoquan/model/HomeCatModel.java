/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class HomeCatModel implements Serializable {

}
