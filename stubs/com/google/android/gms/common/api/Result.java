package com.google.android.gms.common.api;

/** Stands in for the Google Play Games service. */
public interface Result
{
	Status getStatus();
}
