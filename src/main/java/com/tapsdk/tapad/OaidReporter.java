package com.tapsdk.tapad;

// Present when OAID reports may be sent; the reports themselves go through ObservabilityManager.
public interface OaidReporter {
}
