/*
 * Implements OkHttp's Dns hook on top of HttpDnsManager. It first decides whether a host may use
 * HTTP DNS at all. It then either prefers an HTTP DNS answer with local DNS as fallback, or
 * prefers local DNS with a bounded wait, and finally turns the chosen DnsResult into InetAddress
 * objects. On the way, it fills matching pendingRequests entries with the source and IPs it used.
 * Any host that is refused or yields no addresses is handed to Dns.SYSTEM.
 */
package net.zalrorix.httpdns;

import app.common.util.text.StringBuilderHelper;

import com.bytedance.common.utility.Logger;

import net.zalrorix.httpdns.core.DnsResult;
import net.zalrorix.httpdns.core.HttpDnsManager;
import net.zalrorix.httpdns.core.util.DomainValidator;
import net.zalrorix.httpdns.core.util.IpAddressChecker;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HttpDnsLookup implements Dns {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile HttpDnsLookup instance = null;
    public final String tag = HttpDnsLookup.class.getSimpleName();
    /**
     * Keyed by host; lookup never adds keys, it only fills entries already present for the host it
     * resolves.
     */
    public ConcurrentMap<String, CopyOnWriteArrayList<DnsCacheEntry>> pendingRequests = new ConcurrentHashMap<String, CopyOnWriteArrayList<DnsCacheEntry>>();

    public static HttpDnsLookup getInstance() {
        if (instance == null) {
            synchronized (HttpDnsLookup.class) {
                // The second null check inside the lock stops two racing threads from each
                // creating an instance.
                if (instance == null) {
                    instance = new HttpDnsLookup();
                }
            }
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        Logger.d(tag, "lookup address list for " + host);
        HttpDnsManager manager = HttpDnsManager.getInstance();
        DnsResult dnsResult = null;
        StringBuilderHelper.logConcat("getHttpDnsResultForHostSyncBlock for host : ", host, "e");
        // True when HTTP DNS must be skipped: no depend set, httpDnsEnabled off, host rejected by
        // DomainValidator, or host already an IPv4 or IPv6 literal; such hosts end at Dns.SYSTEM.
        boolean hostUnsupported;
        if (!manager.httpDnsDependSet) {
            Logger.d("e", "you have not set httpdns depend");
            hostUnsupported = true;
        } else if (!manager.httpDnsEnabled.get()) {
            Logger.d("e", "httpdns was unabled by tnc");
            hostUnsupported = true;
        } else if (!DomainValidator.isValidHost(host)) {
            Logger.d("e", "illegal host");
            hostUnsupported = true;
        } else if (!IpAddressChecker.isIpv4(host) && !IpAddressChecker.isIpv6(host)) {
            hostUnsupported = false;
        } else {
            Logger.d("e", "host is ipaddress");
            hostUnsupported = true;
        }

        if (!hostUnsupported) {
            // The HTTP DNS server's own host never takes the HTTP-DNS-first branch, and this flag
            // is also passed to getFallbackDnsResult.
            boolean isServerHost = host.equals(manager.httpDnsServerHost);
            if (manager.httpDnsPreferred.get() && !isServerHost) {
                // httpdns first, local dns as fallback
                dnsResult = manager.getHttpDnsResult(host, false);
                if (dnsResult == null) {
                    // A one-element list lets startHttpDnsResolve hand back a flag; the value at
                    // index 0 right after the call (false unless the call set it) is forwarded to
                    // every local DNS lookup in this branch.
                    ArrayList<Boolean> flagHolder = new ArrayList<Boolean>();
                    flagHolder.add(0, Boolean.valueOf(false));
                    Future<Void> future = manager.startHttpDnsResolve(host, flagHolder, true);
                    boolean localFlag = flagHolder.get(0).booleanValue();
                    Logger.d("e", "getDnsResultInHttpDnsPreferTime");
                    try {
                        // A null future means no resolve is running, so local DNS is used at once.
                        if (future == null) {
                            Logger.d("e", "httpdns future is null");
                            dnsResult = manager.getLocalDnsResult(host, localFlag);
                        } else if (future.isDone()) {
                            Logger.d("e", "httpdns future is done");
                            dnsResult = manager.getHttpDnsResult(host, true);
                            if (dnsResult == null) {
                                dnsResult = manager.getLocalDnsResult(host, localFlag);
                            }
                        } else {
                            // Waits at most httpDnsPreferTime milliseconds (200 waits 0.2 s), then
                            // rereads the HTTP DNS result; timeout, interruption or task failure
                            // all fall to local DNS.
                            future.get(HttpDnsManager.getInstance().httpDnsPreferTime.get(), TimeUnit.MILLISECONDS);
                            dnsResult = manager.getHttpDnsResult(host, true);
                            if (dnsResult == null) {
                                dnsResult = manager.getLocalDnsResult(host, localFlag);
                            }
                        }
                    } catch (InterruptedException e) {
                        Logger.d("e", "httpdns InterruptedException, look up localdns");
                        dnsResult = manager.getLocalDnsResult(host, localFlag);
                    } catch (ExecutionException e) {
                        Logger.d("e", "httpdns ExecutionException, look up localdns");
                        dnsResult = manager.getLocalDnsResult(host, localFlag);
                    } catch (TimeoutException e) {
                        Logger.d("e", "httpdns timeout in httpdns prefer time, look up localdns");
                        dnsResult = manager.getLocalDnsResult(host, localFlag);
                    }
                    // The backup result is the last resort when both HTTP DNS and local DNS
                    // returned nothing.
                    if (dnsResult == null) {
                        dnsResult = manager.getBackupDnsResult(host);
                    }
                }
            } else {
                // local dns first, waiting at most the configured seconds
                dnsResult = manager.getLocalDnsResult(host, false);
                if (dnsResult == null) {
                    Future<Void> future;
                    // Reuses a local resolve already pending for this host instead of starting a
                    // second one.
                    if (manager.localDnsResolver.pendingTasks.containsKey(host)) {
                        future = manager.localDnsResolver.getPendingTask(host);
                    } else {
                        future = manager.startLocalDnsResolve(host);
                    }
                    if (future == null) {
                        dnsResult = manager.getFallbackDnsResult(host, isServerHost);
                    } else if (future.isDone()) {
                        dnsResult = manager.getLocalDnsResult(host, true);
                        if (dnsResult == null) {
                            dnsResult = manager.getFallbackDnsResult(host, isServerHost);
                        }
                    } else {
                        try {
                            // localDnsTimeout is in seconds, so a value of 5 waits 5000 ms before
                            // falling back.
                            future.get(manager.localDnsTimeout.get() * 1000L, TimeUnit.MILLISECONDS);
                            dnsResult = manager.getLocalDnsResult(host, true);
                            if (dnsResult == null) {
                                dnsResult = manager.getFallbackDnsResult(host, isServerHost);
                            }
                        } catch (Exception e) {
                            dnsResult = manager.getFallbackDnsResult(host, isServerHost);
                        }
                    }
                    if (dnsResult == null) {
                        dnsResult = manager.getBackupDnsResult(host);
                    }
                }
            }
        }

        // A result with both lists empty counts as no answer and drops through to the system
        // resolver.
        if (dnsResult != null && (!dnsResult.ipv4Addresses.isEmpty() || !dnsResult.ipv6Addresses.isEmpty())) {
            List<InetAddress> addressList = new ArrayList<InetAddress>();
            // IPv6 addresses are added before IPv4, so v6 [a] and v4 [b] give the list [a, b].
            for (String ipv6 : dnsResult.ipv6Addresses) {
                // For an IP literal, getByName only parses the text and makes no network query.
                InetAddress ia = InetAddress.getByName(ipv6);
                addressList.add(ia);
            }
            for (String ipv4 : dnsResult.ipv4Addresses) {
                InetAddress ia = InetAddress.getByName(ipv4);
                addressList.add(ia);
            }

            if (pendingRequests.containsKey(host)) {
                CopyOnWriteArrayList<DnsCacheEntry> items = pendingRequests.get(host);
                for (DnsCacheEntry item : items) {
                    // Only entries that are still empty and have an UNKNOWN source are filled, so
                    // each entry keeps the first answer recorded for it, with IPv6 addresses
                    // first.
                    if (item.dnsIpList.isEmpty() && item.dnsSource == DnsResult.DnsSource.UNKNOWN) {
                        item.dnsSource = dnsResult.source;
                        item.dnsIpList.addAll(dnsResult.ipv6Addresses);
                        item.dnsIpList.addAll(dnsResult.ipv4Addresses);
                    }
                }
            }

            return addressList;
        }

        // Reached when HTTP DNS was refused for the host or every path produced no addresses.
        return Dns.SYSTEM.lookup(host);
    }
}
