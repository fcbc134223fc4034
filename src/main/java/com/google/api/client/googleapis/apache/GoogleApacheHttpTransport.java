/*
 * Builds an ApacheHttpTransport whose HTTPS connections are checked against the certificate trust
 * store from GoogleUtils. The one static method fills in a client builder with a TLS context,
 * socket settings, pool sizes of 200 and 20, and a route planner from the default ProxySelector.
 * It then assembles the client itself: each component left null on the builder gets a default, and
 * the execution chain is wrapped layer by layer. The chain, registries, stores and closeables go
 * into the object handed to the transport. The class keeps no state.
 */
package com.google.api.client.googleapis.apache;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.util.SslUtils;

import java.io.IOException;
import java.net.ProxySelector;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.a.b.b.c_2;
import org.a.b.b.s;
import org.a.b.b_2;
import org.a.b.d.f;
import org.a.b.e.d.b;
import org.a.b.e.d.c;
import org.a.b.e.e.d;
import org.a.b.e.e.e;
import org.a.b.e.g;
import org.a.b.e.n;
import org.a.b.e.w;
import org.a.b.h.b.aa;
import org.a.b.h.b.ag;
import org.a.b.h.b.k;
import org.a.b.h.b.l;
import org.a.b.h.b.u;
import org.a.b.h.b.x;
import org.a.b.h.b.x$1;
import org.a.b.h.b.x$2;
import org.a.b.h.b.y;
import org.a.b.h.b.z;
import org.a.b.h.c.ab;
import org.a.b.h.c.af;
import org.a.b.h.c.p;
import org.a.b.h.c.q;
import org.a.b.h.d.aq;
import org.a.b.h.h;
import org.a.b.m.i;
import org.a.b.m.j;
import org.a.b.m.o;
import org.a.b.n.a_2;
import org.a.b.r;

/**
 * Google-specific utilities for the Apache HTTP transport.
 */
public final class GoogleApacheHttpTransport {

  /**
   * Private so the class is used only through its static factory.
   */
  private GoogleApacheHttpTransport() {
  }

  /**
   * Returns a new instance of an Apache HTTP transport using
   * {@link GoogleUtils#getCertificateTrustStore()}.
   */
  public static ApacheHttpTransport newTrustedTransport() throws IOException, KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException {
    // Two socket settings are set to 8 * 1024 = 8192, and the built config is shared by the
    // builder (G) and the connection manager below.
    f.a_2 builder = f.a();
    builder.b = 8 * 1024;
    builder.a = 8 * 1024;
    f socketConfig = builder.a();
    // The context is initialised with the Google trust store and a PKIX trust manager factory, so
    // server certificates are validated against that store rather than the JVM default.
    KeyStore trustStore = GoogleUtils.getCertificateTrustStore();
    SSLContext sslContext = SslUtils.getTlsSslContext();
    SslUtils.initSslContext(sslContext, trustStore, SslUtils.getPkixTrustManagerFactory());
    e sslSfactory = new e(sslContext);
    // set up default HTTP client
    x clientBuilder = x.a();
    // With N true, later branches read the system properties https.protocols, https.cipherSuites,
    // http.keepAlive, http.maxConnections and http.agent, and choose system-aware route planner
    // and cookie store defaults.
    clientBuilder.N = true;
    clientBuilder.c = sslSfactory;
    clientBuilder.G = socketConfig;
    // V and W are applied to the connection manager through a(200) and b(20) right after it is
    // built; the fallback pool would apply them only when positive.
    clientBuilder.V = 200;
    clientBuilder.W = 20;
    // The default ProxySelector is read once, here, so later changes to it are not seen by this
    // client; because t is now non-null, the route-planner fallback further down keeps this
    // planner.
    clientBuilder.t = new af(ProxySelector.getDefault());
    // set up connection manager: as the pool-building fallback below would, it takes the https
    // factory on the Google trust store, the socket config and the pool sizes set above
    ab connectionManager = new ab(new org.a.b.d.e().a("http", c.a()).a("https", sslSfactory).a(),
        clientBuilder.n, clientBuilder.X, TimeUnit.MILLISECONDS);
    // Setting the pool's values directly, instead of leaving them to the fallback, keeps the https
    // entry bound to the factory built on the Google trust store.
    connectionManager.b_3.d = -1;
    connectionManager.a.b = socketConfig;
    connectionManager.a(clientBuilder.V);
    connectionManager.b(clientBuilder.W);
    // Storing the manager on the builder is what lets the copy below pick it up in place of a
    // freshly built pool.
    clientBuilder.e = connectionManager;
    // O true skips the redirect wrapper at the end of the chain, and P true skips the retry-style
    // wrapper built from s.
    clientBuilder.O = true;
    clientBuilder.P = true;
    // The matcher falls back to f.a() and is shared by the default hostname verifier and the three
    // public-suffix-aware cookie specs.
    org.a.b.e.f.e defaultPublicSuffixMatcher = clientBuilder.aa;
    if (defaultPublicSuffixMatcher == null) {
      defaultPublicSuffixMatcher = org.a.b.e.f.f.a();
    }
    // Uses the builder's processor if set, else a new j built with the byte 0 argument.
    j httpProcessorCopy = clientBuilder.a != null ? clientBuilder.a : new j((byte) 0);
    n connManagerCpy = clientBuilder.e;
    // Only when no connection manager is set does the code build its own pool, first choosing an
    // https factory from d, the JVM default SSLSocketFactory, or a_2.a().
    if (connManagerCpy == null) {
      b sslSocketFactoryCpy = clientBuilder.c;
      if (sslSocketFactoryCpy == null) {
        String[] supportedProtocols = null;
        String[] supportedCipherSuites = null;
        if (clientBuilder.N) {
          // Each property value is split by x.a; the property reads happen only when N is true,
          // otherwise protocols and cipher suites stay null.
          supportedProtocols = x.a(System.getProperty("https.protocols"));
          supportedCipherSuites = x.a(System.getProperty("https.cipherSuites"));
        }
        HostnameVerifier hostnameVerifierCopy = clientBuilder.b;
        if (hostnameVerifierCopy == null) {
          hostnameVerifierCopy = new d(defaultPublicSuffixMatcher);
        }
        if (clientBuilder.d != null) {
          sslSocketFactoryCpy = new e(clientBuilder.d, supportedProtocols, supportedCipherSuites, hostnameVerifierCopy);
        } else {
          if (clientBuilder.N) {
            sslSocketFactoryCpy = new e((SSLSocketFactory) SSLSocketFactory.getDefault(),
                supportedProtocols, supportedCipherSuites, hostnameVerifierCopy);
          } else {
            sslSocketFactoryCpy = new e(a_2.a(), hostnameVerifierCopy);
          }
        }
      }

      // Registers http with c.a() and https with the chosen factory; the time unit defaults to
      // milliseconds when Y is null.
      ab poolingmgr = new ab(new org.a.b.d.e().a("http", c.a())
          .a("https", sslSocketFactoryCpy).a(), clientBuilder.n, clientBuilder.X,
          clientBuilder.Y != null ? clientBuilder.Y : TimeUnit.MILLISECONDS);
      if (clientBuilder.G != null) {
        f config = clientBuilder.G;
        poolingmgr.a.b = config;
      }
      if (clientBuilder.H != null) {
        org.a.b.d.a_2 config = clientBuilder.H;
        poolingmgr.a.c = config;
      }
      // Property-driven sizes come first: with http.maxConnections unset, max is 5, so b gets 5
      // and a gets 10; a non-numeric value makes parseInt throw NumberFormatException.
      if (clientBuilder.N && "true".equalsIgnoreCase(System.getProperty("http.keepAlive", "true"))) {
        int max = Integer.parseInt(System.getProperty("http.maxConnections", "5"));
        poolingmgr.b(max);
        poolingmgr.a(2 * max);
      }
      // Positive V and W then override the property-driven sizes, since they are applied last.
      if (clientBuilder.V > 0) {
        poolingmgr.a(clientBuilder.V);
      }
      if (clientBuilder.W > 0) {
        poolingmgr.b(clientBuilder.W);
      }
      connManagerCpy = poolingmgr;
    }
    // A user-set reuse strategy wins; otherwise, with N true, http.keepAlive set to anything other
    // than "true" (case-insensitive) selects h.a instead of k.b.
    b_2 reuseStrategyCopy = clientBuilder.h;
    if (reuseStrategyCopy == null) {
      if (clientBuilder.N) {
        final String s = System.getProperty("http.keepAlive", "true");
        if ("true".equalsIgnoreCase(s)) {
          reuseStrategyCopy = k.b;
        } else {
          reuseStrategyCopy = h.a;
        }
      } else {
        reuseStrategyCopy = k.b;
      }
    }
    g keepAliveStrategyCopy = clientBuilder.i_3;
    if (keepAliveStrategyCopy == null) {
      keepAliveStrategyCopy = l.a;
    }
    c_2 requestHandler = clientBuilder.j;
    if (requestHandler == null) {
      requestHandler = ag.a;
    }
    c_2 responseHandler = clientBuilder.k;
    if (responseHandler == null) {
      responseHandler = org.a.b.h.b.ab.a;
    }
    s authenticationStrategyCopy = clientBuilder.l;
    if (authenticationStrategyCopy == null) {
      if (clientBuilder.T) {
        authenticationStrategyCopy = aa.a;
      } else {
        authenticationStrategyCopy = u.a;
      }
    }
    // The user agent is taken from the builder, then from http.agent when N is true, and finally
    // built from "Apache-HttpClient" and the builder's class unless U is set; it can stay null.
    String userAgentCopy = clientBuilder.D;
    if (userAgentCopy == null) {
      if (clientBuilder.N) {
        userAgentCopy = System.getProperty("http.agent");
      }
      if (userAgentCopy == null && !clientBuilder.U) {
        userAgentCopy = org.a.b.o.j.a("Apache-HttpClient", "org.apache.http.client", clientBuilder.getClass());
      }
    }
    // The user agent chosen above is also placed in the parameters given to the inner chain.
    org.a.b.m.k defaultParams = new org.a.b.m.k(new org.a.b.m.n(), new o(userAgentCopy));
    org.a.b.h.f.e execChain = new org.a.b.h.f.e(httpProcessorCopy, connManagerCpy,
        reuseStrategyCopy, keepAliveStrategyCopy, defaultParams, requestHandler, responseHandler,
        authenticationStrategyCopy);
    // The outer processor is assembled only when the builder supplies none; the first two loops
    // skip null entries, but the loops over p and r do not.
    org.a.b.m.h httpProcessorCopy0 = clientBuilder.m;
    if (httpProcessorCopy0 == null) {
      final i processorBuilder = new i();
      if (clientBuilder.o != null) {
        for (final r i : clientBuilder.o) {
          if (i != null) {
            processorBuilder.a().a(i);
          }
        }
      }
      if (clientBuilder.q != null) {
        for (final org.a.b.u j : clientBuilder.q) {
          if (j != null) {
            processorBuilder.b().a(j);
          }
        }
      }
      // These six request handlers are added in array order through b, unlike the later ones added
      // through a.
      final r[] base = {
          new org.a.b.b.e.g(clientBuilder.F),
          new org.a.b.m.l(),
          new org.a.b.m.n(),
          new org.a.b.b.e.f(),
          new o(userAgentCopy),
          new org.a.b.b.e.h()
      };
      final org.a.b.m.c<r> reqc = processorBuilder.a();
      for (int l = 0, base_length = base.length; l < base_length; l++) {
        reqc.b(base[l]);
      }

      if (!clientBuilder.R) {
        processorBuilder.a(new org.a.b.b.e.c());
      }
      if (!clientBuilder.Q) {
        if (clientBuilder.A != null) {
          // Keys are sorted in natural String order, so the handler list does not depend on the
          // map's iteration order.
          final ArrayList<String> list = new ArrayList<String>(clientBuilder.A.keySet());
          Collections.sort(list);
          processorBuilder.a(new org.a.b.b.e.b(list));
        } else {
          processorBuilder.a(new org.a.b.b.e.b());
        }
      }
      if (!clientBuilder.S) {
        processorBuilder.a(new org.a.b.b.e.d());
      }
      if (!clientBuilder.R) {
        processorBuilder.a(new org.a.b.b.e.l());
      }
      // The same map A also feeds the handler at 254, this time as full key/value pairs rather
      // than sorted keys.
      if (!clientBuilder.Q) {
        if (clientBuilder.A != null) {
          final org.a.b.d.e eb = new org.a.b.d.e();
          for (final Map.Entry e : clientBuilder.A.entrySet()) {
            eb.a((String) e.getKey(), e.getValue());
          }
          processorBuilder.a(new org.a.b.b.e.k(eb.a(), (byte) 0));
        } else {
          processorBuilder.a(new org.a.b.b.e.k());
        }
      }
      if (clientBuilder.p != null) {
        for (final r is : clientBuilder.p) {
          processorBuilder.a(is);
        }
      }
      if (clientBuilder.r != null) {
        for (final org.a.b.u js : clientBuilder.r) {
          processorBuilder.a(js);
        }
      }

      // Either side is null when nothing was added to it.
      httpProcessorCopy0 = new org.a.b.m.k(
          processorBuilder.a != null ? processorBuilder.a.a() : null,
          processorBuilder.b != null ? processorBuilder.b.a() : null);
    }
    // Wrappers built from here on each enclose the previous chain, so the last one added is the
    // first to see a request.
    org.a.b.h.f.b terminalExecChain = new org.a.b.h.f.f(execChain, httpProcessorCopy0);
    if (!clientBuilder.P) {
      org.a.b.b.k chainHandler = clientBuilder.s;
      if (chainHandler == null) {
        chainHandler = org.a.b.h.b.n.a;
      }
      terminalExecChain = new org.a.b.h.f.k(terminalExecChain, chainHandler);
    }

    // Only when no planner is set: an explicit E wins, then the ProxySelector-based planner when N
    // is true, else q; a null port resolver falls back to org.a.b.h.c.r.a.
    org.a.b.e.b.d routePlannerCopy = clientBuilder.t;
    if (routePlannerCopy == null) {
      w schemePortResolverCopy = clientBuilder.g;
      if (schemePortResolverCopy == null) {
        schemePortResolverCopy = org.a.b.h.c.r.a;
      }
      if (clientBuilder.E != null) {
        routePlannerCopy = new p(clientBuilder.E, schemePortResolverCopy);
      } else {
        if (clientBuilder.N) {
          routePlannerCopy = new af(schemePortResolverCopy,
              ProxySelector.getDefault());
        } else {
          routePlannerCopy = new q(schemePortResolverCopy);
        }
      }
    }

    if (clientBuilder.x != null) {
      terminalExecChain = new org.a.b.h.f.l(terminalExecChain, clientBuilder.x);
    }
    if (!clientBuilder.O) {
      org.a.b.b.o redirectStrategyCopy = clientBuilder.u;
      if (redirectStrategyCopy == null) {
        redirectStrategyCopy = org.a.b.h.b.q.a;
      }
      terminalExecChain = new org.a.b.h.f.g(terminalExecChain, routePlannerCopy, redirectStrategyCopy);
    }

    final org.a.b.h.f.b execChain0;
    // This wrapper is added only when both w and v are set; either one alone is ignored.
    if (clientBuilder.w != null && clientBuilder.v != null) {
      execChain0 = new org.a.b.h.f.a_2(terminalExecChain, clientBuilder.v, clientBuilder.w);
    } else {
      execChain0 = terminalExecChain;
    }
    org.a.b.d.b authSchemeRegistryCopy = clientBuilder.y;
    if (authSchemeRegistryCopy == null) {
      // Each of the five scheme names maps to its own fresh instance built once here.
      authSchemeRegistryCopy = new org.a.b.d.e<>()
          .a("Basic", new org.a.b.h.a.c((byte) 0))
          .a("Digest", new org.a.b.h.a.e((byte) 0))
          .a("NTLM", new org.a.b.h.a.o())
          .a("Negotiate", new org.a.b.h.a.r((byte) 0))
          .a("Kerberos", new org.a.b.h.a.j((byte) 0))
          .a();
    }
    org.a.b.d.b cookieSpecRegistryCopy = clientBuilder.z;
    if (cookieSpecRegistryCopy == null) {
      final org.a.b.e.f.e publicSuffixMatcherCopy = defaultPublicSuffixMatcher;
      final org.a.b.h.d.r defaultCookieSpec = new org.a.b.h.d.r(
          publicSuffixMatcherCopy);
      final aq standardCookieSpec = new aq(aq.a_2.b, publicSuffixMatcherCopy);
      final aq strictCookieSpec = new aq(aq.a_2.a, publicSuffixMatcherCopy);
      // "default", "best-match" and "compatibility" share one instance, so state in that spec is
      // shared across the three names.
      cookieSpecRegistryCopy = new org.a.b.d.e<>()
          .a("default", defaultCookieSpec)
          .a("best-match", defaultCookieSpec)
          .a("compatibility", defaultCookieSpec)
          .a("standard", standardCookieSpec)
          .a("standard-strict", strictCookieSpec)
          .a("netscape", new org.a.b.h.d.ab((byte) 0))
          .a("ignoreCookies", new org.a.b.h.d.u())
          .a();
    }
    org.a.b.b.h authCacheCopy = clientBuilder.B;
    if (authCacheCopy == null) {
      authCacheCopy = new org.a.b.h.b.f();
    }
    org.a.b.b.i cookieStoreCopy = clientBuilder.C;
    if (cookieStoreCopy == null) {
      if (clientBuilder.N) {
        cookieStoreCopy = new org.a.b.h.b.af();
      } else {
        cookieStoreCopy = new org.a.b.h.b.g();
      }
    }

    // The builder's own closeables are copied first, so adding to this list never changes the
    // builder's list Z.
    List closeables = null;
    if (clientBuilder.Z != null) {
      closeables = new ArrayList<>(clientBuilder.Z);
    }
    if (!clientBuilder.f) {
      if (closeables == null) {
        closeables = new ArrayList<>(1);
      }
      // When L is zero or negative the evictor uses 10, and a null M becomes SECONDS, so both
      // unset gives 10 seconds; the original L and M are passed on unchanged.
      if (clientBuilder.J || clientBuilder.K) {
        final y connectionEvictor = new y(connManagerCpy,
            clientBuilder.L > 0L ? clientBuilder.L : 10L,
            clientBuilder.M != null ? clientBuilder.M : TimeUnit.SECONDS,
            clientBuilder.L, clientBuilder.M, (byte) 0);
        closeables.add(new x$1(clientBuilder, connectionEvictor));
        // Started before the client exists, so it runs even if later steps throw; its closeable is
        // registered ahead of the connection manager's.
        connectionEvictor.a.start();
      }
      // Added only when f is false, tying the connection manager's lifecycle to the client's
      // closeables.
      closeables.add(new x$2(clientBuilder, connManagerCpy));
    }

    z exec = new z(
        execChain0,
        connManagerCpy,
        routePlannerCopy,
        cookieSpecRegistryCopy,
        authSchemeRegistryCopy,
        authCacheCopy,
        cookieStoreCopy,
        clientBuilder.I != null ? clientBuilder.I : org.a.b.b.a.a_2.a,
        closeables);
    // The finished z object is the only client the returned transport holds.
    return new ApacheHttpTransport(exec);
  }
}
