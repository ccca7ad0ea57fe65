/*
 * Carries no fields; DYBShareAdapter.invite takes it as its parameter type.
 */
package com.dorrivan.integrate.bean;

public class InviteParams {
}
