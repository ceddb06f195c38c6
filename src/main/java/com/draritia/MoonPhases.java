/*
 * Abstract base for time functions whose zero the Pegasus root finder seeks.
 */
package com.draritia;

public abstract class MoonPhases {
    public abstract double calculatePhase(double X);
}
