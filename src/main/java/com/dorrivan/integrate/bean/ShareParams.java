/*
 * Carries no fields; DYBShareAdapter.share takes it as its parameter type.
 */
package com.dorrivan.integrate.bean;

public class ShareParams {
}
